/*
 * Shows a modal Swing dialog that edits a Project2's name, description, date, content type and
 * patch mode, shows its design state, and drives the model through publishing and then copying to
 * a target folder. Field edits call enableEditMode, which sets locked and pending. syncWithModel
 * copies values between the widgets and the model in either direction, and updateButtonLabels plus
 * updateEnabledState redraw the buttons from designState, progressState, pending and locked. The
 * close button's action depends on the design state: DESIGN starts publishAsync, whose
 * continuation returns to the event thread, and COMPILED copies the store's output folder to a
 * chosen target. Many branches stop early or fall through to the next case depending on flags read
 * from ViewSettingsDialog.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

public class PublishDialog extends JDialog implements KeyHandler {
	/**
	 * Set from table entry 59 in the static initializer; resolveTargetPath appends the same entry
	 * when the chosen folder equals the default path.
	 */
	private static final String key;

    /**
     * Holds 69 decoded strings looked up by index, used for texts, layout constraints, icon names
     * and log messages, often through Messages.get.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table in two blocks with different keys.
    static {
        String[] strings = new String[69];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Gives the length of the first chunk; each later chunk's length is read from the char
        // just after the previous chunk.
        int chunkLength = '\u001e';
        int position = -1;
        int xorKey = 28;
        boolean lastBlock = false;
        while (true) {
            // position starts at -1, so this step skips the length char; for example, after the
            // first 30-char chunk position becomes 30, charAt(30) gives the next length, and the
            // next chunk starts at 31.
            position++;
            strings[count++] = decode(packed.substring(position, position + chunkLength), xorKey);
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // When the first block runs out, the loop resets for a second block with its own first
            // length and key, and it stops when that block ends.
            if (lastBlock) break;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001b';
            position = -1;
            xorKey = 102;
            lastBlock = true;
        }
        STRINGS = strings;
        key = STRINGS[59];
    }

    /**
     * XORs each char with xorKey combined with a mask picked by index mod 7, so the mask pattern
     * repeats every seven chars; for example, index 8 uses mask 20, and with xorKey 28 that char
     * is XORed with 28^20 = 8. The chunk must be non-empty because the do-while touches index 0
     * before testing the length. Interning lets equal decoded strings share one instance.
     */
    private static String decode(String chunk, int xorKey) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 20;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 31;
                    break;
                case 4:
                    mask = 33;
                    break;
                case 5:
                    mask = 92;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
	
    private static final long serialVersionUID = 1L;

    /**
     * transient, so Java serialization of the dialog skips the edited model.
     */
    private transient Project2 model;

    private JTextField nameField;
    private JTextArea descriptionArea;
    private JXDatePicker datePicker;
    private JComboBox<String> typeCombo;
    private JButton saveButton;
    private JButton submitButton;
    private JButton closeButton;
    /**
     * Returned by showModal; applyChanges sets it from pending or locked, and a successful publish
     * clears it.
     */
    private boolean accepted = false;

    private DesignState designState;

    private JComboBox<String> modeCombo;
    /**
     * Cached patch mode; getSelectedMode overwrites it as a side effect, and enableEditMode and
     * updateEnabledState read it.
     */
    private PatchMode mode;

    /**
     * 0 means idle; while it is 1, updateEnabledState disables the whole component tree.
     */
    private int progressState = 0; // 1 while publishing, 2 afterwards
    private JLabel statusLabel;
    /**
     * Marks edits not yet submitted; it enables the submit button and disables the close button.
     */
    private boolean pending = false;

    /**
     * Set by any edit or by confirmSave, and cleared by applyChanges and a successful publish;
     * syncWithModel copies it into pending.
     */
    private boolean locked = false;

    public Project2 getModel() {
        return model;
    }

    private void enableEditMode() {
        locked = true;
        pending = true;
        submitButton.setEnabled(true);
        closeButton.setEnabled(false);
        // Reads the cached mode, so the mode combo listener refreshes it through getSelectedMode
        // before calling this.
        patchButton.setEnabled(mode != PatchMode.DISABLED);
    }
    private JButton patchButton;

    /**
     * Store open flag captured before publishing locks the store; finishPublish restores the lock
     * from it.
     */
    private boolean wasOpen;

    public PublishDialog(Window owner, Project2 model) {
        super(owner, Messages.get(STRINGS[54]), Dialog.ModalityType.APPLICATION_MODAL);
        int sharedFlag = ViewSettingsDialog.getSharedFlag();
        this.model = model;
        getContentPane().setLayout(new MigLayout("", STRINGS[57], STRINGS[53]));

        JLabel nameLabel = new JLabel(Messages.get(STRINGS[10]));
        getContentPane().add(nameLabel, STRINGS[27]);

        nameField = new JTextField();
        getContentPane().add(nameField, STRINGS[4]);

        JLabel descLabel = new JLabel(Messages.get(STRINGS[49]));
        getContentPane().add(descLabel, STRINGS[30]);

        descriptionArea = new JTextArea();
        descriptionArea.setFont(descLabel.getFont());
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);

        JScrollPane scrollPane = new JScrollPane(descriptionArea);
        getContentPane().add(scrollPane, STRINGS[41]);

        JLabel dateLabel = new JLabel(Messages.get(STRINGS[20]));
        getContentPane().add(dateLabel, STRINGS[47]);

        datePicker = new JXDatePicker();
        getContentPane().add(datePicker, STRINGS[28]);

        JLabel typeLabel = new JLabel(Messages.get(STRINGS[37]));
        getContentPane().add(typeLabel, STRINGS[55]);

        // NONE is left out, so combo index i stands for ordinal i+1; the offsets in
        // getSelectedType and setSelectedType assume NONE is the first constant.
        Vector<String> types = new Vector<>(ContentType.values().length);
        for (ContentType contentType : ContentType.values()) {
            if (contentType == ContentType.NONE) continue;

            types.add(contentType.getLabel());
        }
        typeCombo = new JComboBox<>(types);
        getContentPane().add(typeCombo, STRINGS[43]);

        JLabel patchOptionLabel = new JLabel(Messages.get(STRINGS[13]));
        getContentPane().add(patchOptionLabel, STRINGS[11]);

        // These three entries at indexes 0, 1 and 2 are read by getSelectedMode and setMode as
        // DISABLED, DEMO_PATCH and DEMO_HQ_FLATTEN.
        Vector<String> patchOptions = new Vector<>();
        patchOptions.add(Messages.get(STRINGS[25]));
        patchOptions.add(Messages.get(STRINGS[44]));
        patchOptions.add(Messages.get(STRINGS[0]));
        modeCombo = new JComboBox<>(patchOptions);
        getContentPane().add(modeCombo, STRINGS[42]);

        JLabel statusLabelText = new JLabel(Messages.get(STRINGS[12]));
        getContentPane().add(statusLabelText, STRINGS[38]);

        statusLabel = new JLabel(STRINGS[14]);
        getContentPane().add(statusLabel, STRINGS[66]);

        patchButton = new JButton(Messages.get(STRINGS[63]));
        getContentPane().add(patchButton, STRINGS[31]);

        patchButton.addActionListener(e -> {
            confirmSave();
        });

        submitButton = new JButton();
        submitButton.setIcon(IconLoader.load(STRINGS[21], STRINGS[2], 12));
        getContentPane().add(submitButton, STRINGS[64]);

        closeButton = new JButton(Messages.get(STRINGS[17]));
        getContentPane().add(closeButton, STRINGS[40]);

        saveButton = new JButton();
        saveButton.setIcon(IconLoader.load(STRINGS[34], STRINGS[61], 12));
        getContentPane().add(saveButton, STRINGS[18]);

        pack();
        setLocationRelativeTo(owner);
        // Widgets are filled from the model before bindListeners runs, so this initial filling
        // cannot trigger enableEditMode.
        syncWithModel(false);
        bindListeners();

        // The shared flag is bumped only when no cached Settings2 exists; hideDialog, setMode and
        // setDesignState compare it to zero.
        if (Settings2.getCached() == null) ViewSettingsDialog.setSharedFlag(sharedFlag + 1);
    }
    
    /**
     * Returns whether the patch options dialog was confirmed; if it was, this removes the model
     * from the store, locks editing, blocks window closing and reverts the model to DESIGN, so
     * publishAsync can abort on false.
     */
    private boolean confirmSave() {
        boolean result = PatchOptionsDialog.showPatchDialog(SwingUtilities.getWindowAncestor(this), getSelectedMode(), false);
        if (result) {
            detachModel();
            locked = true;
            // Frame close is ignored until finishPublish restores HIDE_ON_CLOSE.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            revertToDesign();
            updateButtonLabels();
            updateEnabledState();
        }
        return result;
    }

    public static void removeModel(Project2 model) {
        OptionStore.getInstance().remove(Arrays.asList(model), false);
    }

    private void detachModel() {
    	removeModel(model);
    }

    private void revertToDesign() {
    	// pending is set before the edits are discarded so the submit button stays enabled
    	// afterwards.
    	pending = true;
    	model.discardEdits();
    	setDesignState(DesignState.DESIGN, 0);
    }

    private void bindListeners() {
        ComponentUtil.addChangeListener(nameField, e -> enableEditMode());
        ComponentUtil.addChangeListener(descriptionArea, e -> enableEditMode());
        datePicker.addActionListener(e -> enableEditMode());
        typeCombo.addActionListener(e -> enableEditMode());
        modeCombo.addActionListener(e -> {
            // Called for its side effect of updating the mode field before enableEditMode reads
            // it.
            getSelectedMode();
            enableEditMode();
        });
        submitButton.addActionListener(e -> applyChanges());
        closeButton.addActionListener(e -> performPrimaryAction());
        saveButton.addActionListener(e -> hideDialog());
    }

    private void applyChanges() {
        // Captured before locked is cleared and syncWithModel copies locked into pending.
        accepted = pending || locked;
        model.discardEdits();
        locked = false;
        // Writes the widgets into the freshly discarded model and redraws; because locked is
        // already false, pending becomes false.
        syncWithModel(true);
        detachModel();
        model.commitEdits();
    }

    /**
     * DESIGN starts publishAsync without waiting on its future; when the mode code is zero it
     * falls through, so DESIGN runs publishAsync, publishToTarget and markCompiled in that order.
     * COMPILED copies to the target and then marks compiled only when the mode code is zero.
     * PUBLISHED only marks compiled.
     */
    private void performPrimaryAction() {
    	boolean setting = ViewSettingsDialog.getModeCode() != 0;
        switch (model.getDesignState()) {
            case DESIGN : {
            	publishAsync();
            	if (setting) break;
            }
            case COMPILED : {
                publishToTarget();
                if (setting) break;
                markCompiled();
                break;
            }
            case PUBLISHED : {
            	markCompiled();
                break;
            }
            default :
                break;
        }
        updateEnabledState();
    }

    private void hideDialog() {
    	boolean enabled = ViewSettingsDialog.getSharedFlag() == 0;
    	// While publishing, the dialog stays visible but the store state is still cleared and
    	// progressState is reset to 0; otherwise it hides, and it clears state only when the
    	// shared flag is non-zero.
    	if (progressState == 1) ;
    	else {
    		setVisible(false);
            if (enabled) return;
    	}
    	OptionStore.getInstance().clearState();
    	progressState = 0;
    }

    private void updateButtonLabels() {
    	boolean enabled = ViewSettingsDialog.getModeCode() != 0;
        DesignState state = getDesignState();
        ImageIcon icon;
        String text;
        String submitText = Messages.get(STRINGS[7]);
        // The save button gets its own label while a publish is running.
        String saveButtonText = Messages.get(progressState == 1 ? STRINGS[56] : STRINGS[8]);
        // With a non-zero mode code, the first matching branch wins; with zero, each case falls
        // through to default, so for example DESIGN ends with empty close text and the default
        // icon.
        labels: {
            if (progressState == 1) {
                text = Messages.get(STRINGS[45]);
                icon = IconLoader.load(STRINGS[51], STRINGS[65], 16);
                if (enabled) break labels;
            }
            switch (state) {
                case DESIGN : {
                    text = Messages.get(STRINGS[5]);
                    icon = IconLoader.load(STRINGS[46], STRINGS[3], 16);
                    if (enabled) break labels;
                } case COMPILED : {
                    text = Messages.get(STRINGS[16]);
                    icon = IconLoader.load(STRINGS[34], STRINGS[33], 16);
                    if (enabled) break labels;
                } case PUBLISHED : {
                    text = Messages.get(STRINGS[6]);
                    icon = IconLoader.load(STRINGS[26], STRINGS[68], 16);
                    if (enabled) break labels;
                } default : {
                    text = "";
                    icon = IconLoader.load(STRINGS[35], "", 16);
                }
            }
        }
        closeButton.setText(text);
        closeButton.setIcon(icon);
        submitButton.setText(submitText);
        saveButton.setText(saveButtonText);
        patchButton.setIcon(IconLoader.load(STRINGS[48], STRINGS[23], 16));
    }

    private ContentType getSelectedType() {
        // An index of -1, meaning nothing is selected, maps to ordinal 0.
        return ContentType.values()[typeCombo.getSelectedIndex() + 1];
    }

    private DesignState getDesignState() {
        return designState;
    }

    /**
     * Index 0 or -1 gives DISABLED. With a non-zero mode code, 1 gives DEMO_PATCH and 2 gives
     * DEMO_HQ_FLATTEN. With a zero mode code, index 1 falls through to case 2, which ends in
     * DISABLED, so every index yields DISABLED.
     */
    private PatchMode getSelectedMode() {
    	boolean enabled = ViewSettingsDialog.getModeCode() != 0;
        switch (modeCombo.getSelectedIndex()) {
            default :
                mode = PatchMode.DISABLED;
                break;
            case 1 : {
            	mode = PatchMode.DEMO_PATCH;
            	if (enabled) break;
            }
            case 2 : {
            	mode = PatchMode.DEMO_HQ_FLATTEN;
            	if (enabled) break;
            	mode = PatchMode.DISABLED;
            }
        }
        return mode;
    }

    private void setMode(PatchMode mode) {
    	boolean setting = ViewSettingsDialog.getSharedFlag() == 0;
        // Refreshes the store only when the mode actually changes.
        if (this.mode != mode) OptionStore.getInstance().refresh();

        this.mode = mode;
        int index;
        // With the shared flag at zero, DEMO_PATCH maps to 1 and DEMO_HQ_FLATTEN maps to 2;
        // otherwise both fall through and map to 0.
        switch (mode) {
            case DEMO_PATCH : {
            	index = 1;
            	if (setting) break;
            }
            case DEMO_HQ_FLATTEN : {
            	index = 2;
            	if (setting) break;
            	index = 0;
            	break;
            }
            default :
                index = 0;
                break;
        }
        modeCombo.setSelectedIndex(index);
    }

    @Override
    public boolean consumeKeyEvent(KeyEvent e) {
        // Claims every key event, so none passes beyond this handler.
        return true;
    }

    public boolean showModal() {
        AppContext2.current().register(this);
        // Blocks here because the dialog is application-modal, so registration spans the whole
        // time the dialog is shown.
        setVisible(true);
        AppContext2.current().unregister(this);
        return accepted;
    }

    private void syncWithModel(boolean toModel) {
    	boolean setting = ViewSettingsDialog.getModeCode() != 0;
        if (toModel) {
            model.setName(nameField.getText());
            model.setDescription(descriptionArea.getText());
            model.setDate(datePicker.getDate());
            model.setContentType(getSelectedType());
            // Any design change sends the state back to DESIGN with progress 0.
            if (model.hasDesignChanges()) setDesignState(DesignState.DESIGN, 0);
            model.setMode(getSelectedMode());
            // With a non-zero mode code, the widgets are not reloaded from the model after
            // writing.
            if (setting) {
                pending = locked;
                updateButtonLabels();
            	updateEnabledState();
            	return;
            }
        }
        nameField.setText(model.getName());
        descriptionArea.setText(model.getDescription());
        datePicker.setDate(model.getDate());
        setSelectedType(model.getContentType());
        mode = model.getMode();
        setMode(mode);
        // Keeps the current progressState while taking the design state from the model.
        setDesignState(model.getDesignState(), progressState);
        pending = locked;
        updateButtonLabels();
        updateEnabledState();
    }

    private void setSelectedType(ContentType type) {
        model.setContentType(type);
        // Writes the type into the model as well; the minus one undoes the skipped NONE entry.
        typeCombo.setSelectedIndex(type.ordinal() - 1);
    }

    private void setDesignState(DesignState state, int progressState) {
    	// Stores the state in both the field and the model. The status label shows the state's
    	// label only for the store's current model, and when the shared flag is non-zero that
    	// label is then overwritten with the generic text.
    	boolean enabled = ViewSettingsDialog.getSharedFlag() == 0;
        this.progressState = progressState;
        designState = state;
        model.setDesignState(state);
        if (model == OptionStore.getInstance().getCurrentModel()) {
            statusLabel.setText(designState.getLabel());
            if (enabled) return;
        }
        statusLabel.setText(Messages.get(STRINGS[32]));
    }

    private void updateEnabledState() {
        // True when no publish is running, despite the name; it is the enabled value for the tree.
        boolean disable = progressState != 1;
        ComponentUtil.setEnabledTree(this, disable);
        submitButton.setEnabled(disable && pending);
        patchButton.setEnabled(disable && mode != PatchMode.DISABLED);
        closeButton.setEnabled(model == OptionStore.getInstance().getCurrentModel() && disable && pending == false);
        // && binds tighter than ||, so save is enabled either while publishing with a clean store,
        // or when idle and not locked.
        saveButton.setEnabled(progressState == 1 && OptionStore.getInstance().isDirty() == false || disable && locked == false);
    }

   private CompletableFuture<PublishResult> publishAsync() {
	   // An already running publish yields a future that completes with SKIPPED on the common
	   // pool.
	   if (progressState == 1) return CompletableFuture.supplyAsync(() -> PublishResult.SKIPPED);
	   OptionStore store = OptionStore.getInstance();
	   if(store.needsRecovery()) {
			Log.log.error(STRINGS[29]);
			store.recover(true, true, this);
			store.clearState();
			store.finishRecovery();
		}
	   Set models = store.getPendingModels();
	   int option = JOptionPane.showConfirmDialog(this, Messages.get(STRINGS[58], models.size()), Messages.get(STRINGS[1], 3), JOptionPane.OK_CANCEL_OPTION);
	   // Returns null on cancel; performPrimaryAction ignores the returned future.
	   if (option != JOptionPane.OK_OPTION) return null;
	   // Publishing forces DEMO_HQ_FLATTEN mode and needs confirmSave to succeed; declining aborts
	   // with null.
	   if (getSelectedMode() != PatchMode.DEMO_HQ_FLATTEN) {
		   setMode(PatchMode.DEMO_HQ_FLATTEN);
		   if (confirmSave()) applyChanges();
		   else return null;
	   }
	   // Captured before setLocked(true) so finishPublish can restore it.
	   this.wasOpen = store.isOpen();
	   store.setLocked(true);
	   setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	   // Set before syncWithModel so its redraw disables the tree.
	   this.progressState = 1;
	   syncWithModel(true);
	   // Using invokeLater as the executor runs the result handler on the Swing event thread.
	   return store.publish(null).thenApplyAsync(
	                res -> {
	                boolean enabled = ViewSettingsDialog.getModeCode() != 0;
	                if (res == PublishResult.SUCCESS) {
	                onPublishSuccess();
	                // With a zero mode code, a success also continues into resetAfterFailure,
	                // which puts the state back to DESIGN.
	                if (enabled) return res;
	                }
	                resetAfterFailure();
	                return res;
	                }, SwingUtilities::invokeLater)
	                .exceptionally(e -> {
	                		Log.log.error(STRINGS[67]);
	                		Log.log.error(Log.getStackTrace(e));
		                	// After onPublishSuccess has set progress 2, an exception is only
		                	// logged and no reset follows.
		                	if (progressState < 2) resetAfterFailure();
		                	return PublishResult.SKIPPED;
	                		});
	    }

	    private void resetAfterFailure() {
	        setDesignState(DesignState.DESIGN, 0);
	        finishPublish();
	    }

	    private void onPublishSuccess() {
	        // Progress 2 blocks the exceptionally handler from resetting.
	        progressState = 2;
	        setDesignState(DesignState.COMPILED, progressState);
	        locked = false;
	        pending = false;
	        model.reset();
	        finishPublish();
	        accepted = false;
	        int option = JOptionPane.showConfirmDialog(this
			  		    , Messages.get(STRINGS[24])
			  		    , Messages.get(STRINGS[9])
			  		    , JOptionPane.YES_NO_OPTION);
				        // publishToTarget is queued so it runs after this confirm dialog closes.
				        if (option == JOptionPane.YES_OPTION)
			        	SwingUtilities.invokeLater(this::publishToTarget);
	    }

	    private void finishPublish() {
	        // Restores the pre-publish open flag before the model is removed and the store is
	        // unlocked.
	        OptionStore.getInstance().setLocked(wasOpen);
	        detachModel();
	        setDefaultCloseOperation(HIDE_ON_CLOSE);
	        updateButtonLabels();
	        updateEnabledState();
	        OptionStore.getInstance().unlock();
	    }

    /**
     * Refuses while publishing. It writes the widgets to the model, asks for a target, and returns
     * false on cancel, on a failed path check or on a copy error.
     */
    private boolean publishToTarget() {
        if (progressState == 1) return false;
        syncWithModel(true);
        Path targetPath = resolveTargetPath();
        if (targetPath == null) return false;
        OptionStore store = OptionStore.getInstance();
        Path outputPath = store.getOutputPath();
        try {
        	if (!PathUtil.check(targetPath, true)) return false;
            // PUBLISHED is set before copying so the catch block can put the state back to
            // COMPILED on failure.
            setDesignState(DesignState.PUBLISHED, 2);
            FileUtils.copyDirectory(outputPath.toFile(), targetPath.toFile());
            store.setPublishedPath(targetPath);
            model.setTarget(targetPath);
        } catch (Exception e) {
            setDesignState(DesignState.COMPILED, 2);
            Log.log.error(STRINGS[39] + outputPath + STRINGS[19] + targetPath);
            Log.log.error(Log.getStackTrace(e));
            detachModel();
            // Reports the failed target to the user after the model has been removed from the
            // store.
            JOptionPane.showMessageDialog(null, STRINGS[52] + targetPath, "", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        updateButtonLabels();
        int option = JOptionPane.showConfirmDialog(null,
				    						   Messages.get(STRINGS[62], STRINGS[36], STRINGS[22], targetPath),
				    						   "",
				    						   JOptionPane.YES_NO_OPTION,
				    						   JOptionPane.INFORMATION_MESSAGE);
		// The user may open the copied folder; true is returned either way.
		if (option == JOptionPane.YES_OPTION) Dialogs.open(targetPath);
        return true;
    }

    private boolean markCompiled() {
        // Marks the model compiled with progress 2 and writes the widgets to it; it is refused
        // while a publish runs.
        if (progressState == 1) return false;
        progressState = 2;
        setDesignState(DesignState.COMPILED, progressState);
        syncWithModel(true);
        return true;
    }

    public Path resolveTargetPath() {
        // Returns null when the model has no targets, the options are missing, the chooser is
        // cancelled or the final path is invalid.
        if (model.getTargets().isEmpty()) return null;
        ConnectOptions configs = AppContext5.getContext().getOptions();
        if (configs == null) {
            Log.log.error(STRINGS[60]);
            return null;
        }
        Path targetPath = configs.getBasePath();
        Path basePath = configs.getDefaultPath();
        // The chooser starts at the base path, or at the default path when the base path is empty.
        if (EmptyChecks.isEmpty(targetPath)) targetPath = basePath;
        targetPath = PathChooser.choose(Messages.get(STRINGS[50]), targetPath, this);
        if (targetPath == null) return null;
        try {
        	// Path.resolve throws on a null name or one the file system rejects; table entry 15 is
        	// used instead.
        	targetPath = targetPath.resolve(model.getName());
        } catch (Exception e) {
        	Log.log.error(Log.getStackTrace(e));
			targetPath = targetPath.resolve(STRINGS[15]);
		}
        // A result equal to the default path gets table entry 59 appended, and a failure there
        // returns null.
        if (targetPath.equals(basePath))
            try {
            	targetPath = targetPath.resolve(STRINGS[59]);
            } catch (Exception e) {
                Log.log.error(Log.getStackTrace(e));
                return null;
            }
        Path normalize = AppPaths.normalize(targetPath);
        if (!PathUtil.isValid(normalize)) normalize = null;
        return normalize;
    }
}
