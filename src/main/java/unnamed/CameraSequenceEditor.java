/*
 * Builds a Swing dialog for editing one camera sequence: its name, a position, a mode picked with
 * two radio buttons, and a table of keyframes. The constructor adopts the given sequence or
 * creates a new one. Edits to the x, y and z fields update a shared display-space position and
 * notify the registered EditorListeners. Keyframes added through the selector go into the table
 * and a pending list; the sequence receives them only when save() runs, which then writes name,
 * transform and kind and adds or updates the sequence in the geometry. Labels, dialog texts and
 * layout constraints are read by index from a static string table.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import geometry.Point3;
import geometry.Point3f;
import geometry.Transform2;
import unnamed.Vector3;
import net.miginfocom.swing.MigLayout;

public class CameraSequenceEditor extends AbstractEditor
{

	JTable table;
	KeyframeSelector keyframeSelector = null;
	DefaultTableModel tableModel;

	SaveCallback sequence;
	/**
	 * Keyframes added in this session. The sequence receives them only in save(), so closing
	 * through cancel() leaves the sequence untouched.
	 */
	private ArrayList<Account2> pendingKeyframes = new ArrayList<>();
	/**
	 * These three fields receive the formatted copy of a coordinate whenever the matching input
	 * field changes.
	 */
	private JTextField xDisplay = new JTextField();
	private JTextField yDisplay = new JTextField();
	private JTextField zDisplay = new JTextField();
	private JTextField zField = new JTextField();
	private JTextField yField = new JTextField();
	private JTextField xField = new JTextField();
	private JTextField nameField = new JTextField();
	/**
	 * Display-space coordinates mirrored from the x, y and z fields. This same instance is put
	 * into every EditorEvent, so a listener that keeps the event sees later edits.
	 */
	private Vector3 position = new Vector3();
	private final EventListenerList listeners = new EventListenerList();
	/**
	 * Stays null until buildPositionFields runs; getSelectedButton and applyChanges depend on it.
	 */
	private ButtonGroup modeGroup = null;
	private JPanel transformPanel;
	JPanel selectionPanel;

	public ArrayList<SaveCallback> getSequences()
	{
		return geometry.getSequenceList();
	}

	/**
	 * A ButtonGroup allows at most one selected button, so the first match is the only one; null
	 * when none is selected.
	 */
	public JRadioButton getSelectedButton()
	{
		for(Enumeration enumeration = modeGroup.getElements(); enumeration.hasMoreElements();)
		{
			AbstractButton abstractbutton = (AbstractButton)enumeration.nextElement();
			if(abstractbutton.isSelected())
				return (JRadioButton)abstractbutton;
		}

		return null;
	}

	/**
	 * Registration is skipped when this exact instance is already present, so one listener gets
	 * each event once; EventListenerList.add would otherwise store a duplicate.
	 */
	public void addListener(EditorListener editorlistener)
	{
		EditorListener aeditorlistener[] = listeners.getListeners(EditorListener.class);
		for(int i = 0; i < aeditorlistener.length; i++)
			if(aeditorlistener[i] == editorlistener)
				return;

		listeners.add(EditorListener.class, editorlistener);
	}

	public void removeListener(EditorListener editorlistener)
	{
		listeners.remove(EditorListener.class, editorlistener);
	}

	public EditorListener[] getListeners()
	{
		return listeners.getListeners(EditorListener.class);
	}


	/**
	 * With a null sequence, a new one is named one past the geometry's sequence count, for example
	 * "4" when three exist, or "1" when there is no list, and gets identity transforms.
	 */
	public CameraSequenceEditor(String s, MainFrame mainFrame, SaveCallback sequence)
	{
		super(s, mainFrame, (byte)6);
		this.sequence = sequence;
		if(this.sequence == null)
		{
			Transform2 transform2 = new Transform2();
			transform2.setIdentity();
			this.sequence = new SaveCallback(geometry, getSequences() == null ? "" + (0 + 1) : "" + (getSequences().size() + 1), "", 0L, transform2);
			Transform2 transform2_1 = new Transform2();
			transform2_1.setIdentity();
			this.sequence.setTransform(transform2_1);
		}
		initialize();
	}

	@Override
	protected void buildComponents()
	{
		actionPanel = new ActionPanel(this, (byte)7);
		mainPanel.add(actionPanel, strings[38]);
		layoutComponents();
	}

	@Override
	protected void save()
	{
		okButton.setName(strings[59]);
		// Option type 0 is a yes/no dialog and 1 is the "No" answer: when the sequence has no
		// keyframes and none are pending, answering No leaves the dialog open and saves nothing.
		if(sequence.getKeyframes().size() == 0 && pendingKeyframes.size() == 0 && JOptionPane.showConfirmDialog(this, strings[64], strings[31], 0) == 1)
			return;
		// applyChanges refreshes only keyframes already attached; the pending ones are appended
		// after it.
		applyChanges();
		sequence.addKeyframes(pendingKeyframes);
		// A new sequence is added only when the geometry has a sequence list; a known one is
		// updated in place.
		if(!geometry.getSequenceList().contains(sequence))
		{
			if(getSequences() != null)
			{
				geometry.addSequence(sequence);
				if(currentKey() != null)
					geometry.updateSequence(sequence);
			}
		} else
		{
			geometry.updateSequence(sequence);
		}
		setVisible(false);
	}

	@Override
	protected void cancel()
	{
		// Option 0 is "Yes"; only then is the dialog hidden.
		if(JOptionPane.showConfirmDialog(this, strings[57], strings[17], 0) == 0)
			setVisible(false);
	}

	/**
	 * The name is written first, then the three fields are parsed; non-numeric text makes
	 * Float.parseFloat throw, which leaves save() before anything else changes. The point factory
	 * converts display values to model coordinates, which become the translation column of a fresh
	 * identity transform, so any earlier rotation in the sequence transform is replaced.
	 */
	private void applyChanges()
	{
		sequence.setName(nameField.getText());
		float f = Float.parseFloat(xField.getText());
		float f1 = Float.parseFloat(yField.getText());
		float f2 = Float.parseFloat(zField.getText());
		Vector3 vector3 = AppContext4.getInstance().getPointFactory().fromDisplay(f, f1, f2, true);
		Point3f point3f = new Point3f(vector3);
		Transform2 transform2 = new Transform2();
		transform2.setIdentity();
		transform2.m03 = point3f.x;
		transform2.m13 = point3f.y;
		transform2.m23 = point3f.z;
		sequence.setTransform(transform2);
		// Each keyframe already in the sequence is refreshed once the new transform is set.
		for(Iterator iterator = sequence.getKeyframes().iterator(); iterator.hasNext();)
		{
			Account2 account2 = (Account2)((Item)iterator.next());
			account2.getTransform();
			account2.refresh();
		}

		// The kind follows the selected button: a label matching strings[2] picks one kind, any
		// other label picks the second.
		if(getSelectedButton().getText() == strings[2])
			sequence.setKind(SequenceKind.valueOf(strings[12]));
		else
			sequence.setKind(SequenceKind.valueOf(strings[49]));
	}

	/**
	 * The model gets eight column names, and one row is filled for each existing keyframe before
	 * the table is built on it. A keyframe whose row fails is printed and skipped, so the rest
	 * still load.
	 */
	public void attachTable(JPanel jpanel, JPanel jpanel1)
	{
		jpanel.add(jpanel1, strings[1]);
		jpanel1.setLayout(new MigLayout("", strings[26], strings[22]));
		jpanel1.setBorder(new TitledBorder(new EtchedBorder(1, Color.WHITE, null), strings[60], 2, 2, null, null));
		JScrollPane jscrollpane = new JScrollPane();
		jpanel1.add(jscrollpane, strings[15]);
		Object aobj[] = {
			strings[44], strings[58], strings[28], strings[68], strings[55], strings[62], strings[37], strings[20]
		};
		tableModel = new KeyframeTableModel(this, null, aobj);
		if(sequence.getKeyframes().size() > 0)
		{
			for(Iterator iterator1 = sequence.getKeyframes().iterator(); iterator1.hasNext();)
			{
				Item item = (Item)iterator1.next();
				try
				{
					addRow((Account2)item);
				}
				catch(Throwable throwable)
				{
					System.out.println(throwable.toString());
				}
			}
		}
		table = new SequenceTable(this, tableModel);
		jscrollpane.setViewportView(table);
		table.addMouseListener(new TableMouseHandler(this));
	}

	/**
	 * The name field goes into transformPanel, and the position fields go into selectionPanel,
	 * which is not added to a container here. The check box handler gets the outer panel.
	 */
	public void buildTransformPanel(JPanel jpanel)
	{
		jpanel.setLayout(new MigLayout("", strings[26], strings[22]));
		jpanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.WHITE, null), strings[8], 2, 2, null, null));
		transformPanel = new JPanel();
		transformPanel.setLayout(new MigLayout("", strings[26], strings[22]));
		jpanel.add(transformPanel, strings[69]);
		JCheckBox jcheckbox = new JCheckBox(strings[10]);
		jpanel.add(jcheckbox, strings[61]);
		jcheckbox.addActionListener(new CheckBoxHandler(this, jpanel));
		selectionPanel = new CameraPanel(this);
		selectionPanel.setLayout(new MigLayout("", strings[26], strings[22]));
		buildNamePanel(transformPanel);
		buildPositionFields(selectionPanel, true);
	}

	private void buildNamePanel(JPanel jpanel)
	{
		jpanel.add(new JLabel(strings[9]), strings[41]);
		nameField = new JTextField();
		nameField.setText(sequence.getName());
		jpanel.add(nameField, strings[24]);
		nameField.setColumns(10);
	}

	/**
	 * The flag enables or disables every label, field and button built here. The starting position
	 * is the translation of the sequence transform converted to display space, or zero when the
	 * transform is null.
	 */
	private void buildPositionFields(JPanel jpanel, boolean flag)
	{
		JLabel jlabel = new JLabel(strings[70]);
		jlabel.setEnabled(flag);
		jpanel.add(jlabel, strings[41]);
		Transform2 transform2 = sequence.getTransform();
		Vector3 vector3 = new Vector3();
		PointFactory pointfactory = AppContext4.getInstance().getPointFactory();
		if(transform2 != null)
			vector3 = pointfactory.toDisplay(transform2.getM03(), transform2.getM13(), transform2.getM23(), true);
		position = new Vector3(vector3.x, vector3.y, vector3.z);
		xField.setEnabled(flag);
		jpanel.add(xField, strings[53]);
		xField.setColumns(10);
		xField.setText(position.x + "");
		// Each field's listener parses its text into position, shows the formatted value, then
		// notifies listeners; text that does not parse throws from inside the listener.
		ChangeListener changelistener = new ChangeListener() {
			public void stateChanged(ChangeEvent changeevent) {
				position.x = Float.parseFloat(xField.getText());
				xDisplay.setText(Formatter.format(position.x) + "");
				notifyPositionChanged();
			}
		};
		ComponentUtil.addChangeListener(xField, changelistener);
		yField.setEnabled(flag);
		jpanel.add(yField, strings[66]);
		yField.setColumns(10);
		yField.setText(position.y + "");
		ChangeListener changelistener1 = new ChangeListener() {
			public void stateChanged(ChangeEvent changeevent) {
				position.y = Float.parseFloat(yField.getText());
				yDisplay.setText(Formatter.format(position.y) + "");
				notifyPositionChanged();
			}
		};
		ComponentUtil.addChangeListener(yField, changelistener1);
		zField.setEnabled(flag);
		jpanel.add(zField, strings[0]);
		zField.setColumns(10);
		zField.setText(position.z + "");
		ChangeListener changelistener2 = new ChangeListener() {
			public void stateChanged(ChangeEvent changeevent) {
				position.z = Float.parseFloat(zField.getText());
				zDisplay.setText(Formatter.format(position.z) + "");
				notifyPositionChanged();
			}
		};
		ComponentUtil.addChangeListener(zField, changelistener2);
		JLabel jlabel1 = new JLabel(strings[65]);
		jlabel1.setEnabled(flag);
		jpanel.add(jlabel1, strings[67]);
		JRadioButton jradiobutton = new JRadioButton(strings[35]);
		JRadioButton jradiobutton1 = new JRadioButton(strings[43]);
		// The buttons are selected before joining the group, and ButtonGroup.add deselects a
		// selected button when the group already has a selection. So with kind Sequenceur_Camera
		// and a non-null key, both are set, but jradiobutton joins first and wins.
		if(sequence.getKind() == SequenceKind.Sequenceur_Camera)
		{
			jradiobutton1.setSelected(true);
			if(currentKey() != null)
				jradiobutton.setSelected(true);
		} else
		{
			jradiobutton.setSelected(true);
		}
		modeGroup = new ButtonGroup();
		modeGroup.add(jradiobutton);
		modeGroup.add(jradiobutton1);
		jradiobutton.setEnabled(flag);
		jradiobutton1.setEnabled(flag);
		jpanel.add(jradiobutton, strings[6]);
		jpanel.add(jradiobutton1, strings[46]);
	}

	public void buildSelectionPanel(JPanel jpanel, JPanel jpanel1)
	{

		JPanel jpanel2 = new JPanel();
		jpanel2.setLayout(new MigLayout("", strings[33], strings[29]));
		jpanel.add(jpanel2, strings[14]);
		// The selector starts from a fresh keyframe and is registered as editor listener,
		// selection listener and with annotations, so position edits reach it.
		keyframeSelector = new KeyframeSelector(this, new Account2(sequence, geometry));
		addListener(keyframeSelector);
		addSelectionListener(keyframeSelector);
		annotations.register(keyframeSelector);
		jpanel2.add(keyframeSelector, strings[25]);
		addAddKeyframeButton(jpanel2);
	}

	private void addAddKeyframeButton(JPanel jpanel)
	{

		JButton jbutton = new JButton(strings[11]);
		// The new keyframe copies the selector's state and takes the row count plus one as id, for
		// example "3" after two rows. It shows in the table at once but joins the sequence only on
		// save.
		jbutton.addActionListener((ActionEvent actionevent) -> {
			Account2 account2 = new Account2(sequence, geometry);
			keyframeSelector.saveTo(account2);
			int i = tableModel.getRowCount() + 1;
			account2.setId(i + "");
			addRow(account2);
			pendingKeyframes.add(account2);
		});
		// a keyframe moves a balance (KeyframeSelector.saveTo): with none in the program, none can be added
		jbutton.setEnabled(!keyframeSelector.getBalancesByName().isEmpty());
		jpanel.add(jbutton, strings[67]);
	}

	/**
	 * The values follow the column order declared in attachTable; a null comment becomes an empty
	 * cell.
	 */
	private void addRow(Account2 account2)
	{
		String s = account2.getId();
		String s1 = account2.getName();
		String s2 = account2.getOwner().getKey();
		String s3 = account2.getDetails().getLabel();
		String s4 = account2.getDetails() == null ? "" : Formatter.format(account2.getDetails().getValue());
		String s5 = account2.getTiming();
		String s6 = account2.getMode();
		String s7 = account2.getComment() == null ? "" : account2.getComment();
		Object aobj[] = {
			s, s1, s2, s3, s4, s5, s6, s7
		};
		tableModel.addRow(aobj);
	}

	@Override
	public String getDescription()
	{
		String title = strings[36];
		String text = strings[18] + strings[56];
		// The title part is inserted only when that entry is non-null.
		if(title != null)
			text = text + strings[40] + title + strings[5];
		text = text + strings[63] + strings[16] + strings[13] + strings[51] + strings[3] + strings[48] + strings[45]
				+ strings[19] + strings[7] + strings[52] + strings[34] + strings[19] + strings[39] + strings[30]
				+ strings[50] + strings[19] + strings[21] + strings[23] + strings[19] + strings[54] + strings[47]
				+ strings[19] + strings[4] + strings[27];
		if(currentKey() != null)
			Guard.check(new int[4]);
		return text;
	}

	/**
	 * Each listener gets two events under the same key: the EditorEvent carries the position
	 * object itself, and the TransformEvent carries a Point3 built from it.
	 */
	private void notifyPositionChanged()
	{
		EditorEvent event = new EditorEvent();
		event.put(strings[32], position);
		TransformEvent transformEvent = new TransformEvent();
		transformEvent.put(strings[32], new Point3(position));
		EditorListener[] editorListeners = getListeners();
		for(int i = 0; i < editorListeners.length; i++)
		{
			editorListeners[i].handleEvent(event);
			editorListeners[i].onTransformEvent3(transformEvent);
		}
	}

	private void notifySelectionPositionChanged()
	{
		// Nothing is sent when the selection is null or empty.
		if(getSelection() != null && getSelection().length > 0)
		{
			EditorEvent event = new EditorEvent();
			event.put(strings[42], position);
			EditorListener[] editorListeners = getListeners();
			for(int i = 0; i < editorListeners.length; i++)
				editorListeners[i].handleEvent(event);
		}
	}

	/**
	 * The key is static, so it is shared by every editor instance.
	 */
	public static void setKey(String value)
	{
		key = value;
	}

	public static String currentKey()
	{
		return key;
	}

	/**
	 * Several branches in the constructor, save and layout test whether this is non-null.
	 */
	private static String key;
	/**
	 * Seventy-one entries, filled once by the static block below.
	 */
	private static final String[] strings;
	static
	{
		// decodes the string table from two encoded blocks of length-prefixed chunks
		String[] decrypted = new String[71];
		int idx = 0;
		String encoded = "";
		int len = encoded.length();
		// Each block starts with a chunk whose length is given here; every later chunk in the
		// block is preceded by one char holding its length. Starting p at -1 lets the p++ at the
		// top of the loop skip that length char.
		char k = 14;
		setKey(null);
		int p = -1;
		int mask = 2;
		boolean secondBlock = false;
		while(true)
		{
			p++;
			String chunk = encoded.substring(p, p + k);
			char[] buf = chunk.toCharArray();
			int i = 0;
			do
			{
				int xorKey;
				// Each char is XORed with the block's mask combined with one of seven values
				// chosen by its index modulo 7.
				switch (i % 7) {
				case 0:
					xorKey = 91;
					break;
				case 1:
					xorKey = 111;
					break;
				case 2:
					xorKey = 52;
					break;
				case 3:
					xorKey = 76;
					break;
				case 4:
					xorKey = 93;
					break;
				case 5:
					xorKey = 64;
					break;
				default:
					xorKey = 23;
				}
				buf[i] ^= mask ^ xorKey;
				i++;
			} while(i < buf.length);
			// idx keeps running across both blocks, so the second block's strings follow the
			// first's in the array.
			decrypted[idx++] = new String(buf).intern();

			// When chunks remain, the char at p gives the next length; once the first block is
			// used up, the loop switches to the second block with its own starting length and
			// mask, and it ends after the second block.
			if((p += k) < len)
			{
				k = encoded.charAt(p);
				continue;
			}
			if(secondBlock)
				break;
			encoded = "";
			len = encoded.length();
			k = 20;
			p = -1;
			mask = 115;
			secondBlock = true;
		}
		strings = decrypted;
	}
}
