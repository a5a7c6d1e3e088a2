/*
 * Edits one Account2 item in a dialog. The constructor reads the item's model, transform, offset,
 * six axis values and optional category into Swing fields, and the OK button writes them back to
 * the item. The build overrides create the two translation editors, the six value fields and the
 * category controls; the constructor fills them only after buildUi has run, because it reads the
 * fields those overrides assign. Start coordinates come from a base transform from ConnectOptions
 * multiplied by the item's transform, and end coordinates are start plus the item's offset. On OK
 * the transform is rebuilt from the start fields, the offset from end minus start, and the item is
 * queued in pendingItems when the profile has no item for its model.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Transform;
import geometry.Transform2;
import unnamed.Vector3;
import net.miginfocom.swing.MigLayout;

public class PoseEditPanel extends ScheduleDialog {

    private JPanel contentPanel;

    //Components attached
    private ValueField valueFieldA = null;
    private ValueField valueFieldB = null;
    private ValueField valueFieldC = null;

    private ValueField valueFieldD = null;
    private ValueField valueFieldE = null;
    private ValueField valueFieldF = null;

    /**
     * Taken from profile.getItems(); the OK handler appends the edited item here only when
     * profile.findItem finds nothing for the model.
     */
    private java.util.ArrayList<Account2> pendingItems;
    
    /**
     * The item's model and the base state read from it; the edit button applies an identity
     * transform together with this base state before re-adding the model to the scene.
     */
    Balance model = null;
    PropertyMap baseState = null;
    private Account2 poseItem = null;
    
    /**
     * Base transform from ConnectOptions multiplied by the item's or model's transform; it stays
     * null when that transform is null, and then the coordinate fields are filled with empty text.
     */
    private Transform2 transform = null;
    
    private TranslationFields startEditor;
    private TranslationFields endEditor;

    private ComponentControls componentControls;

    //Hashmap for categories
    private HashMap<String, Category> componentMap = new HashMap<String, Category>();

    public HashMap<String, Category> getComponentMap() {

        return this.componentMap;
    }

    /**
     * Returns early when item or its model is null, leaving the editors and value fields
     * unassigned and the dialog without content.
     */
    public PoseEditPanel(MainFrame parent, Account2 item) {
        super(strings[2], parent, null);

        poseItem = item;
        if (poseItem == null) {
            return;
        }

        inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[42], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        detailPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[45], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[41], TitledBorder.CENTER, TitledBorder.TOP, null, null));

        // The model must be set before buildUi, because buildNameField reads model.getName() and
        // model.getTransform().
        model = poseItem.getModel();
        if (model == null) {
            return;
        }
        pendingItems = profile.getItems();
        baseState = model.getBaseState();

        // Must run before the code below, which reads startEditor, endEditor, the six value fields
        // and componentControls, all assigned only in the build overrides.
        buildUi();

        Transform2 tform = poseItem.getTransform();

        poseItem.getBaseOffset();

        ConnectOptions conn = AppContext4.getInstance().getConnectOptions();

        if (tform != null) {
            Log.log.error(strings[28]);
            // The base transform comes first and the item transform is multiplied onto it, so the
            // item's transform is expressed relative to that base.
            Transform tt = ConnectOptions.getBaseTransform(conn, true);
            transform = new Transform2(tt);

            transform.mul(tform);
        }

        // m03, m13 and m23 are the translation column of the combined transform, so the start
        // fields show its position.
        startEditor.xField.setText(tform != null ? "" + BoolFormatter.format(transform.m03) : "");
        startEditor.yField.setText(tform != null ? "" + BoolFormatter.format(transform.m13) : "");
        startEditor.zField.setText(tform != null ? "" + BoolFormatter.format(transform.m23) : "");

        // The offset is converted with the flag true; the OK handler converts it back with false.
        Vector3 off = conn.convertVector(poseItem.getOffset(), true);

        // Each end coordinate is start plus offset; for example m03 = 2 and off.x = -0.5 show 1.5.
        endEditor.xField.setText(transform != null ? "" + BoolFormatter.format(transform.m03 + off.x) : "");
        endEditor.yField.setText(transform != null ? "" + BoolFormatter.format(transform.m13 + off.y) : "");
        endEditor.zField.setText(transform != null ? "" + BoolFormatter.format(transform.m23 + off.z) : "");

        // The prefix string is added only when the offset component is zero or positive; a
        // negative value carries its own minus sign from formatting.
        endEditor.xDiffLabel.setText(strings[6] + (off.x >= 0 ? strings[10] : "") + BoolFormatter.format(off.x) + "");
        endEditor.yDiffLabel.setText(strings[19] + (off.y >= 0 ? strings[23] : "") + BoolFormatter.format(off.y) + "");
        endEditor.zDiffLabel.setText(strings[32] + (off.z >= 0 ? strings[23] : "") + BoolFormatter.format(off.z) + "");

        // The first to sixth axis values go to value fields A to F in that order, the same pairing
        // the OK handler reads back.
        AxisValue avA = poseItem.getAxisValues().first;
        AxisValue avB = poseItem.getAxisValues().second;
        AxisValue avC = poseItem.getAxisValues().third;
        AxisValue avD = poseItem.getAxisValues().fourth;
        AxisValue avE = poseItem.getAxisValues().fifth;
        AxisValue avF = poseItem.getAxisValues().sixth;

        BoolFormatter.showValue(avA, valueFieldA);
        BoolFormatter.showValue(avB, valueFieldB);
        BoolFormatter.showValue(avC, valueFieldC);
        BoolFormatter.showValue(avD, valueFieldD);
        BoolFormatter.showValue(avE, valueFieldE);
        BoolFormatter.showValue(avF, valueFieldF);

        // With no category the checkbox, combo box and button keep the unchecked, disabled state
        // they were created with.
        if (poseItem.getCategory() != null) {
            componentControls.checkBox.setSelected(true);
            componentControls.category = poseItem.getCategory();
            componentControls.comboBox.setSelectedItem(poseItem.getCategory().getName());
            componentControls.checkBox.setEnabled(true);
            componentControls.comboBox.setEnabled(true);
            componentControls.button.setEnabled(true);
        }
    }

    @Override
    protected void buildNameField() {

        JLabel askLbl = new JLabel(strings[5]);
        inputPanel.add(askLbl, strings[33]);

        JLabel byeLbl = new JLabel(model.getName());
        inputPanel.add(byeLbl, strings[3]);

        JButton editButton = new JButton(strings[7]);
        // Resets the model to an identity transform with the stored base state, then re-registers
        // it with the scene's active layer.
        editButton.addActionListener(actionEvent -> {

            Transform itwig = new Transform();

            itwig.setIdentity();

            model.applyTransform(itwig, baseState, true, true, true, true);

            if (model instanceof Column) {
                // A Column is removed as a joint and re-added as a column; with no active layer it
                // stays removed.
                profile.getScene().removeJoint((Joint)model);

                if (profile.getScene().getActiveLayer() == null) {
                    return;
                }

                profile.getScene().addColumn((Column)model, profile.getScene().getActiveLayer(), null);
                return;
            }

            // A Document2 is re-added only when an active layer exists.
            if ((model instanceof Document2) && profile.getScene().getActiveLayer() != null) {
                profile.getScene().addDocument((Document2)model, profile.getScene().getActiveLayer());
            }
        });
        inputPanel.add(editButton,strings[47]);

        Transform2 tform = model.getTransform();

        final ConnectOptions conn = AppContext4.getInstance().getConnectOptions();

        // The same counter object, starting at 1, is passed to both translation editors so they
        // share it.
        AtomicInteger integer = new AtomicInteger(1);

        if (tform != null) {
            Log.log.error(strings[37]);

            Transform tt = ConnectOptions.getBaseTransform(conn, true);
            transform = new Transform2(tt);

            transform.mul(tform);
        }

        // The start editor is built from the transform computed just above, or from null when the
        // model has no transform.
        startEditor = BoolFormatter.createTranslationFields(inputPanel, strings[4], "", transform, integer,false);

        startEditor.addListeners();
        startEditor.setVisibleAll(true);
        startEditor.setEnabledAll(true);


        JButton offsetButton = new JButton(strings[36]);
        // Moves the model to the start coordinates right away, converting them with the flag false
        // before setTranslation, then re-registers it with the scene as the edit button does.
        offsetButton.addActionListener(e ->
        {
            try {

                float xval = Float.parseFloat(startEditor.xField.getText());
                float yval = Float.parseFloat(startEditor.yField.getText());
                float zval = Float.parseFloat(startEditor.zField.getText());

                Vector3 newCoords = conn.convertPoint(xval, yval, zval, false);

                Transform2 twig = new Transform2();
                twig.setIdentity();

                twig.m03 = (float)newCoords.x;
                twig.m13 = (float)newCoords.y;
                twig.m23 = (float)newCoords.z;

                model.setTranslation(newCoords);

                PropertyMap props = new PropertyMap();

                if (model instanceof Column) {
                    profile.getScene().removeJoint((Joint)model);

                    if (profile.getScene().getActiveLayer() == null) {
                        return;
                    }

                    profile.getScene().addColumn((Column)model, profile.getScene().getActiveLayer(), null);
                    return;
                }

                if (model instanceof Document2) {
                    props.put(strings[21], model);

                    if (profile.getScene().getActiveLayer() != null) {
                        profile.getScene().addDocument((Document2)model, profile.getScene().getActiveLayer());
                    }

                }


            }
            catch (NumberFormatException ex) {
                // Any start field that is not a valid float stops the handler before the model is
                // touched, and the parser's message is shown.
                JOptionPane.showMessageDialog(PoseEditPanel.this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        });

        inputPanel.add(offsetButton, strings[17]);


        // The transform is computed again from the same model transform before the end editor is
        // built.
        if (tform != null) {
            Log.log.error(strings[37]);

            Transform tt = ConnectOptions.getBaseTransform(conn, true);
            transform = new Transform2(tt);

            transform.mul(tform);
        }

        endEditor = BoolFormatter.createTranslationFields(inputPanel, strings[12], strings[22], transform, integer, true);

        endEditor.addListeners();
        endEditor.setVisibleAll(true);
        endEditor.setEnabledAll(true);

        //set parent
        startEditor.setParent(endEditor);

    }

    @Override
    protected void buildDetailSection() {

        JLabel xMust = new JLabel(strings[38]);
        detailPanel.add(xMust, strings[13]);

        JLabel xMustRight = new JLabel(strings[43]);
        detailPanel.add(xMustRight, strings[1]);

        JLabel yMust = new JLabel(strings[27]);
        detailPanel.add(yMust, strings[11]);

        // Fields are numbered 1 to 6 in the order that matches the six axis values.
        valueFieldA = BoolFormatter.createValueField(detailPanel,strings[25], 1, "", "", "", false, true);
        valueFieldB = BoolFormatter.createValueField(detailPanel,strings[46], 2, "", "", "", false, true);
        valueFieldC = BoolFormatter.createValueField(detailPanel,strings[29], 3, "", "", "", false, true);

        valueFieldD = BoolFormatter.createValueField(detailPanel,strings[24], 4, "", "", "", false, true);
        valueFieldE = BoolFormatter.createValueField(detailPanel,strings[18], 5, "", "", "", false, true);
        valueFieldF = BoolFormatter.createValueField(detailPanel,strings[40], 6, "", "", "", false, true);

    }

    @Override
    protected void buildTable() {
        // The returned controls are stored in the field the constructor and OK handler use.
        componentControls = createComponentControls();
    }

    @Override
    protected void buildActionButtons() {

        JButton okButton = new JButton(strings[8]);
        // Writes every field back to poseItem; the dialog is hidden only if all six coordinate
        // fields parse.
        okButton.addActionListener(actionEvent -> {
            try {

                // Name and model are set before any parsing, so they are already applied when a
                // later parse fails.
                poseItem.setName(model.getName());
                poseItem.setModel(model);

                float xval = Float.parseFloat(startEditor.xField.getText());
                float yval = Float.parseFloat(startEditor.yField.getText());
                float zval = Float.parseFloat(startEditor.zField.getText());

                float endxval = Float.parseFloat(endEditor.xField.getText());
                float endyval = Float.parseFloat(endEditor.yField.getText());
                float endzval = Float.parseFloat(endEditor.zField.getText());

                ConnectOptions conn = AppContext4.getInstance().getConnectOptions();

                Log.log.error(strings[9]);

                // Start coordinates are converted with the flag false, whereas loading used true,
                // and become the translation of a fresh identity transform.
                Vector3 point = conn.convertPoint(xval, yval, zval, false);
                Transform2 tform = new Transform2();
                tform.setIdentity();
                tform.m03 = (float)point.x;
                tform.m13 = (float)point.y;
                tform.m23 = (float)point.z;


                poseItem.setTransform(tform);

                // The offset is end minus start, before conversion; start x 1 and end x 3.5 give
                // 2.5.
                poseItem.setOffset(conn.convertVector(new Vector3(endxval - xval, endyval - yval, endzval - zval), false));

                // The category comes from the controls only while the checkbox is selected;
                // unchecking clears it.
                if (componentControls.checkBox.isSelected()) {
                    poseItem.setCategory(componentControls.category);
                } else {
                    poseItem.setCategory(null);
                }

                AxisValue avA = poseItem.getAxisValues().first;
                AxisValue avB = poseItem.getAxisValues().second;
                AxisValue avC = poseItem.getAxisValues().third;
                AxisValue avD = poseItem.getAxisValues().fourth;
                AxisValue avE = poseItem.getAxisValues().fifth;
                AxisValue avF = poseItem.getAxisValues().sixth;

                BoolFormatter.readValue(valueFieldA, avA);
                BoolFormatter.readValue(valueFieldB, avB);
                BoolFormatter.readValue(valueFieldC, avC);
                BoolFormatter.readValue(valueFieldD, avD);
                BoolFormatter.readValue(valueFieldE, avE);
                BoolFormatter.readValue(valueFieldF, avF);

                // New items are queued only when the profile has none for this model, so editing
                // an existing item does not add it twice.
                if (profile.findItem(model) == null) {
                    pendingItems.add(poseItem);
                }

                PoseEditPanel.this.setVisible(false);



            }
            catch (NumberFormatException ex) {
                // On a parse error the message is shown and the dialog stays open for correction.
                JOptionPane.showMessageDialog(PoseEditPanel.this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            }
        });

        buttonPanel.setLayout(new MigLayout("", strings[15], strings[44]));

        buttonPanel.add(okButton, strings[31]);

        JButton cancelButton = new JButton(strings[39]);
        cancelButton.addActionListener(actionEvent -> {
            // Closing after confirmation writes nothing back to the item.
            int ret = JOptionPane.showConfirmDialog(PoseEditPanel.this, strings[20], strings[34],
                    JOptionPane.YES_NO_OPTION);
            if (ret == JOptionPane.YES_OPTION) {
                PoseEditPanel.this.setVisible(false);
            }

        });
        buttonPanel.add(cancelButton, strings[16]);

    }

    /**
     * Builds the checkbox, combo box and button for choosing a category, fills componentMap and
     * adds all three controls to tablePanel.
     */
    private ComponentControls createComponentControls() {
        ComponentControls componentControls = new ComponentControls();
        ArrayList<Category> comps = null;

        //Get Categories listing
        if (profile != null) {
            comps = profile.getCategories();
        }

        String[] components = null;

        // With no profile or no category list the combo box is created empty.
        if (comps != null) {
            components = new String[comps.size()];

            for (int i = 0; i < comps.size(); i++) {
                Category category = comps.get(i);
                components[i] = category.getName();
                componentMap.put(category.getName(), category);
            }
        }

        if (components != null && components.length > 0) {
            componentControls.comboBox = new JComboBox<String>(components);
        } else {
            componentControls.comboBox = new JComboBox<String>();
        }

        // Disabled until the checkbox is selected; the selected name is resolved to a Category on
        // each change.
        componentControls.comboBox.setEnabled(false);
        componentControls.comboBox.addActionListener(actionEvent -> {
            String comp = (String)componentControls.comboBox.getSelectedItem();
            (componentControls.category) = componentMap.get(comp);
        });

        componentControls.button = new JButton(strings[35]);
        componentControls.button.setEnabled(false);
        componentControls.checkBox = new JCheckBox(strings[14], false);
        // Checking or unchecking enables or disables the combo box and button together and
        // re-reads the current selection into the category.
        componentControls.checkBox.addActionListener(actionEvent -> {
            JCheckBox tf = (JCheckBox)actionEvent.getSource();
            componentControls.comboBox.setEnabled(tf.isSelected());
            componentControls.button.setEnabled(tf.isSelected());

            String comp = (String)componentControls.comboBox.getSelectedItem();
            (componentControls.category) = componentMap.get(comp);
        });

        tablePanel.add(componentControls.checkBox, strings[30]);
        tablePanel.add(componentControls.comboBox, strings[26]);

        // Opens a TripFrame for the selected category; does nothing when the selection has no
        // entry in componentMap.
        componentControls.button.addActionListener(actionEvent -> {
            String comp = (String)componentControls.comboBox.getSelectedItem();
            Category category = componentMap.get(comp);
            if (category == null) {
                return;
            }
            TripFrame tf = new TripFrame(profile, category);

            tf.setVisible(true);

        });

        tablePanel.add(componentControls.button, strings[0]);

        return componentControls;

    }
    
    /**
     * Filled once by the static block below; every label, title and layout constraint in this
     * class is read from it by index.
     */
    private static final String[] strings;
    
    // Decodes the string table: two encoded blocks of length-prefixed chunks
    static{
    	// Holds 48 entries; each decoded chunk fills the next slot in order.
    	String[] strings_ = new String[48];
    	int i=0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 20;
		int position = -1;
		int seed = 105;
		boolean lastBlock = false;
		while (true) {
			// Position is advanced past the length character before each chunk is taken, except
			// for the first chunk of a block, where it starts from -1.
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			for(int index=0, count=chars.length; index<count; index++) {
				char current = chars[index];
				char key;
				// The key for each character cycles with its index modulo 7 and is combined with
				// the block's seed before the character is XORed.
				switch(index % 7) {
				case 0: key = 77; break;
				case 1: key = 77; break;
				case 2: key = 121; break;
				case 3: key = 92; break;
				case 4: key = 52; break;
				case 5: key = 60; break;
				default: key = 1; break;
				}
				chars[index] = (char) (current ^  (seed ^ key));
			}
			strings_[i++] = new String(chars).intern();
			// After each chunk the character at the new position gives the length of the next
			// chunk; when the position passes the block's end, the next block begins.
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// The second block restarts with its own initial chunk length and seed, and the loop
			// ends after it.
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 13;
			position = -1;
			seed = 10;
			lastBlock = true;
		}
		strings = strings_;
	}
}
