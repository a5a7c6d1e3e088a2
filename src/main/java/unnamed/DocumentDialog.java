/*
 * Shows a modal Swing dialog in which the user names, annotates and saves a document, confirms a
 * validated one, or asks to remove one, and reports the outcome as a result object. Both public
 * constructors chain to a private one that sets modality, reads the dialog mode and sink from the
 * shared store and binds Escape to cancel; only the settings-based one builds the UI itself, so
 * callers of the other must call buildUi before showing. buildUi lays out the panels, sets the
 * radio choice and `pending` from the mode, then calls refreshFields to fill the fields from
 * either the loaded document or the session defaults. Save, cancel, confirm and remove all end in
 * close, and showAndGetResult returns whatever `result` holds at that point.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

import static unnamed.Messages.message;

/*
 * Pop-up dialog for generating and viewing Document settings
 *
 * This dialog allows the user to describe and manipulate a Document being created or modified.
 */
public class DocumentDialog extends JDialog implements KeyHandler {
	private static final long serialVersionUID = 1L;
	/**
	 * Bound to Escape in the private constructor, so Escape follows the same confirm-then-close
	 * path as the cancel button.
	 */
	ActionListener cancelListener = e -> cancel();
	/**
	 * Cleared by refreshFields; cancel asks for confirmation only while this is true.
	 */
	private boolean modified = false;
	private JButton saveButton;
	private JTextField pathField;
	private JTextField nameField;
	@NonNull
    private final Document2 settings;
	private JTextField hashField;
	private JTextField statusField;
	@NonNull
    private Result2 result = new Result2();
	private JTextArea notesArea;
	/**
	 * Filled by refreshFields from the settings' file path; while it stays empty, canSave skips
	 * all its checks.
	 */
	private String baseName = "";
	private JButton removeButton;
	private JButton confirmButton;
	private final ButtonGroup radioGroup = new ButtonGroup();
	private DialogMode mode = DialogMode.DEFAULT;
	private Store store;
	private Sink sink;
	/**
	 * Driven by the radio buttons and the mode switch in buildUi; it feeds canSave, buildStatus
	 * and the pending flag passed to the saver.
	 */
	private boolean pending;
	/**
	 * When true, buildUi hides the radio choice and offers a confirm button in place of remove.
	 */
	private boolean validated = false;
	@Nullable
	private Document3 document;
	@NonNull
    private final AppPaths session;

	/**
	 * Builds the UI at once, after resolving the document from the settings' file path; the result
	 * may be null, and refreshFields then shows defaults.
	 */
	public DocumentDialog(@Nullable Window parent, @NonNull SessionAppPaths session, @NonNull Document2 settings) {
		this(parent, session, false, settings);
		document = loadDocument(this.settings);
		buildUi(parent);
	}

	/**
	 * Takes its settings from the document itself and does not call buildUi, so the caller has to
	 * build the UI before showing it.
	 */
	public DocumentDialog(@Nullable Window parent, @NonNull AppPaths session, @NonNull Document3 document, boolean validated) {
		this(parent, session, validated, document.getDocumentSettings(true));
		this.document = document;
	}

	/**
	 * Application-modal, so showAndGetResult blocks until the dialog is hidden; the mode read here
	 * picks the radio setup in buildUi.
	 */
	private DocumentDialog(@Nullable Window parent, @NonNull AppPaths session, boolean validated, @NonNull Document2 settings) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		this.settings = Objects.requireNonNull(settings);
		this.session = Objects.requireNonNull(session);
		setIconImage(Toolkit.getDefaultToolkit().getImage(DocumentDialog.class.getResource(strings[43])));
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		store = AppContext3.getInstance().getStore();
		mode = store.getMode();
		sink = store.getSink();
		this.validated = validated;

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new DialogWindowListener(this));
	}

	/**
	 * Returns null for null settings or an absent FILE_PATH; otherwise returns whatever the
	 * document store loads for that path, which may also be null.
	 */
	protected static Document3 loadDocument(Document2 settings) {
		if (settings == null) {
			return null;
		} else {
			Object value = settings.get(PropertyKeys.FILE_PATH);
			Path path = null;
			Document3 document = null;
			if (value != null) {
				path = Paths.get(value.toString());
				document = AppContext3.getInstance().getDocumentStore().load(path);
			}
			return document;
		}
	}

	/*
	 * Build the dialogue window
	 */
    public final void buildUi(Window parent) {
		try {
			setBounds(100, 100, 550, 400);
			final LayoutBuilder builder = new LayoutBuilder(strings[57], strings[62], strings[18]);
			getContentPane()
                    .setLayout(builder.build());

			final JPanel panel_2 = new JPanel();
			panel_2.setFocusTraversalKeysEnabled(false);
			panel_2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			getContentPane().add(panel_2, strings[71]);
			panel_2.setLayout(new MigLayout("", strings[11], strings[2]));
			final JLabel lblNewLabel = new JLabel(message(strings[76]));
			panel_2.add(lblNewLabel, strings[6]);
			JRadioButton chckbxPending = new JRadioButton(message(strings[84]));
			JRadioButton chckbxNewRadioButton = new JRadioButton(message(strings[4]));
			pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);

			// Both radios share this listener; the selected one decides `pending`, and the path
			// field stays disabled either way.
			ActionListener checkBoxListener = e -> {
				if (chckbxPending.isSelected()) {
					pending = true;
					pathField.setEnabled(false);
				}
				if (chckbxNewRadioButton.isSelected()) {
					pending = false;
					pathField.setEnabled(false);
				}
			};
			radioGroup.add(chckbxPending);
			panel_2.add(chckbxPending, strings[97]);
			chckbxPending.addActionListener(checkBoxListener);
			chckbxNewRadioButton.setSelected(true);
			radioGroup.add(chckbxNewRadioButton);
			panel_2.add(chckbxNewRadioButton, strings[27]);
			chckbxNewRadioButton.addActionListener(checkBoxListener);

			// Maps the mode to a case number: 1 forces the non-pending choice and locks it, 3
			// forces pending and locks the other option, and 2 leaves both open unless the status
			// text needs attention.
			switch (modeOrdinalMap()[mode.ordinal()]) {
				case 1:
					if (!chckbxNewRadioButton.isSelected()) {
						chckbxNewRadioButton.setSelected(true);
					}
					chckbxPending.setEnabled(false);
					chckbxNewRadioButton.setEnabled(true);
					pending = false;
					break;
				case 2:
					chckbxNewRadioButton.setEnabled(true);
					chckbxPending.setEnabled(true);
					pending = false;
					if (needsAttention(settings)) {
						chckbxNewRadioButton.setEnabled(false);
						chckbxNewRadioButton.setSelected(false);
						// doClick fires checkBoxListener, which sets `pending` back to true after
						// the line above cleared it.
						chckbxPending.doClick();
					}
					break;
				case 3:
					if (!chckbxPending.isSelected()) {
						chckbxPending.setSelected(true);
					}
					chckbxNewRadioButton.setEnabled(false);
					pending = true;
					break;
				default:
					if (Log.log != null) {
						Log.log.error(strings[63]);
					}
					break;
			}

			// A validated document is always treated as pending; this runs after the mode switch,
			// so it overrides whatever that chose.
			if (validated) {
				chckbxPending.doClick();
				chckbxPending.setVisible(false);
				chckbxNewRadioButton.setVisible(false);
				lblNewLabel.setText(strings[94]);
			}

			final JPanel panel_4 = new JPanel();
			getContentPane().add(panel_4, strings[90]);
			panel_4.setLayout(new MigLayout("", strings[64], strings[8]));
			final JLabel lblFolder = new JLabel("");
			lblFolder.setIcon(IconLoader.load(strings[53], strings[67], 18));
			panel_4.add(lblFolder, strings[54]);
			panel_4.add(pathField, strings[93]);

			final JPanel panel_5 = new JPanel();
			getContentPane().add(panel_5, strings[59]);
			panel_5.setLayout(new MigLayout("", strings[52], strings[73]));
			final JLabel infoLabel = new JLabel(message(strings[81]));
			panel_5.add(infoLabel, strings[48]);
			nameField = new JTextField();
			panel_5.add(nameField, strings[1]);
			final JLabel statusLabel = new JLabel(message(strings[89]));
			panel_5.add(statusLabel, strings[50]);
			final JLabel hashLabel = new JLabel(message(strings[12]));
			panel_5.add(hashLabel, strings[17]);
			statusField = new JTextField();
			statusField.setEditable(false);
			panel_5.add(statusField, strings[41]);
			hashField = new JTextField();
			panel_5.add(hashField, strings[26]);

			final JPanel panel_6 = new JPanel();
			panel_6.setBorder(new TitledBorder(null, message(strings[40]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			getContentPane().add(panel_6, strings[3]);
			panel_6.setLayout(new MigLayout(strings[51], strings[19], strings[19]));
			notesArea = new JTextArea();
			// Any edit to the notes re-checks whether the confirm button may be enabled.
			ComponentUtil.onChange(notesArea, e -> updateSaveButton());
			panel_6.add(notesArea, strings[93]);

			final JPanel panel_1 = new JPanel();
			getContentPane().add(panel_1, strings[82]);
			panel_1.setLayout(new MigLayout("", strings[38], strings[30]));
			final JCheckBox chckbxApproved = new JCheckBox(message(strings[66]));
			chckbxApproved.setEnabled(false);
			panel_1.add(chckbxApproved, strings[48]);

			final JPanel panel_3 = new JPanel();
			getContentPane().add(panel_3, strings[70]);
			panel_3.setLayout(new MigLayout(strings[49], strings[55], strings[19]));

			if (!validated) {
				saveButton = new JButton(message(strings[5]));
				saveButton.setIcon(IconLoader.load(strings[7], strings[80], 16));
			} else {
				saveButton = new JButton(message(strings[61]));
				saveButton.setIcon(IconLoader.load(strings[15], strings[10], 16));
			}

			saveButton.setToolTipText(strings[33]);
			saveButton.setActionCommand(strings[85]);
			saveButton.setEnabled(true);
			saveButton.addActionListener(event -> {
				// An empty name blocks saving with an error dialog; any non-empty name goes to
				// save.
				if (!nameField.getText().isEmpty()) {
					save();
				} else {
					JOptionPane.showMessageDialog(this, strings[32], strings[60], JOptionPane.ERROR_MESSAGE);
				}
			});
			panel_3.add(saveButton, strings[72]);

			final JButton cancelButton = new JButton(message(strings[86]));
			cancelButton.setIcon(IconLoader.load(strings[7], strings[34], 16));
			cancelButton.setActionCommand(strings[78]);
			cancelButton.addActionListener(event -> cancel());
			cancelButton.setToolTipText(strings[95]);
			panel_3.add(cancelButton, strings[93]);

			if (!validated) {
				removeButton = new JButton(message(strings[20]));
				removeButton.setIcon(IconLoader.load(strings[7], strings[92], 24));
				removeButton.setRolloverIcon(IconLoader.load(strings[7], strings[13], 24));
				removeButton.setActionCommand(strings[31]);
				removeButton.addActionListener(event -> confirmRemove());
				panel_3.add(removeButton, strings[25]);
			} else {
				confirmButton = new JButton(message(strings[46]));
				confirmButton.setEnabled(!notesArea.getText().isEmpty());
				confirmButton.setIcon(IconLoader.load(strings[35], strings[42], 24));
				confirmButton.setRolloverIcon(IconLoader.load(strings[35], strings[29], 24));
				confirmButton.setActionCommand(strings[68]);
				// Confirming writes the current notes into the document, passes it to the sink and
				// updates the store; with no document it only logs an error and the dialog stays
				// open.
				confirmButton.addActionListener(event -> {
					if (document != null) {
						document.setNotes(notesArea.getText());
						sink.confirm(document);
						AppContext3.getInstance().getDocumentStore().update(document);
						close();
					} else if (Log.log != null) {
						Log.log.error(strings[83]);
					}
				});
				panel_3.add(confirmButton, strings[65]);
			}

			// A document chosen as pending at build time cannot be removed from this dialog.
			if (removeButton != null && pending) {
				removeButton.setEnabled(false);
			}

			setLocationRelativeTo(parent);
			refreshFields();
		} catch (Exception e) {
			Log.log.error(Log.describe(e));
		}
	}

	/**
	 * Despite its name, it toggles only the confirm button, which needs non-empty notes; in the
	 * remove layout there is no confirm button and nothing changes.
	 */
	private void updateSaveButton() {
		if (confirmButton != null) {
			confirmButton.setEnabled(!notesArea.getText().isEmpty());
		}
	}

	/**
	 * Hides remove first and shows it again only for a settings file path or a removable document,
	 * so the button's visibility always reflects the current data.
	 */
	private void refreshFields() {
        try {
            modified = false;
            if (removeButton != null) {
                removeButton.setVisible(false);
            }

            Path folder = session.getFolder();
            String status = settings.getPrefix();
            String hash;
            String documentName;

            // With no document, the name is built as the prefix plus a hash part; for preferred
            // name P and default D the part is strings[74]+P+strings[9]+D, and if P equals D it is
            // only strings[74]+P.
            if (document == null) {
                setTitle(message(strings[14]));
                hash = defaultName();
                String defaultTitle = session.getDefaultName();
                String hashPart = strings[74] + hash;
                if (!hash.equals(defaultTitle)) {
                    hashPart = hashPart + strings[9] + defaultTitle + "";
                }
                documentName = settings.getPrefix() + hashPart;

                String filePath = settings.getString(PropertyKeys.FILE_PATH);
                // A stored file path overrides the built name with the file's base name and,
                // unless validated, takes the hash from ALT_PATH.
                if (!TextUtil.isEmpty(filePath)) {
                    baseName = FilenameUtils.getBaseName(filePath);
                    documentName = baseName;
                    if (!validated) {
                        hash = settings.getString(PropertyKeys.ALT_PATH);
                    }
                    if (removeButton != null) {
                        removeButton.setVisible(true);
                    }
                    saveButton.setText(message(strings[69]));
                }
            } else {
                setTitle(message(strings[36]));
                hash = document.getHash();
                // The name shown is derived from the document's own file name, not from the
                // settings.
                documentName = PathUtil.fileTitle(document.getPath().getFileName().toString());

                if (removeButton != null && settings.isRemovable()) {
                    removeButton.setVisible(true);
                }
            }

            statusField.setText(status);
            statusField.setToolTipText(strings[47]);
            hashField.setText(hash);
            hashField.setToolTipText(strings[96]);
            nameField.setText(documentName);
            nameField.setToolTipText(strings[22]);
            notesArea.setText(document != null ? document.getNotes() : "");
            notesArea.setToolTipText(strings[87]);
            pathField.setText(folder.toString());
            pathField.setToolTipText(strings[21]);

        } catch (Exception ex) {
            Log.log.error(strings[23] + Log.describe(ex));
        }
    }

	/**
	 * Falls back to the session default name when the preferred name is empty.
	 */
	private String defaultName() {
        String name = session.getPreferredName();
        if (TextUtil.isEmpty(name)) {
            name = session.getDefaultName();
        }
        return name;
    }

	/*
	 * Save the document
	 */
    public void save() {
        Path destination = session.getFolder();
        String docName = nameField.getText();
        // Looks for an existing document under the typed name in the session folder; when none is
        // found, createDocument builds a new one, so stamp always has a document.
        document = AppContext3.getInstance().getDocumentStore().load(destination.resolve(ExportHelper.labelAcceleration.toFileName(docName, true)));

        if (document == null) {
            createDocument(destination, docName);
        }

        stamp();
        if (canSave()) {
            String version = buildStatus();
            String sha = hashField.getText();
            String removedHash = "";
            // Validated documents are always saved as pending, whatever the radio state.
            boolean markPending = this.pending || validated;

            Result2 op = DocumentSaver.create(this, settings, session, docName, destination, sha, removedHash, notesArea.getText(), document, markPending, version);
            handleResult(op);
            // Runs after handleResult whether the save succeeded or failed, so a failed save still
            // closes the dialog once its error is shown.
            close();
        }
    }

	public void close() {
        setVisible(false);
        dispose();
    }

	public void createDocument(Path destination, String docName) {
        ConnectOptions options = settings.getConnectOptions();
        // The new document's path is the typed name plus strings[75]; it is marked pending only in
        // validated mode.
        document = Document3.create(destination.resolve(docName + strings[75]), DocumentCategory.Subscriptions, options);
        if (validated) {
            document.set(PendingState.PENDING, true);
        }
        document.setName(docName);
        document.set(settings.getTimestamp());
        document.setOwner(AppPaths.current()
                .getDefaultName());
        document.setCreator(AppPaths.current()
                .getDefaultName());
        document.setUserName(session.getUserName());
        document.set(ModalGuard.now());
    }

	/**
	 * Sets a new timestamp on the settings and copies it, the notes and an up-to-date status onto
	 * the document; it must run after save has ensured a document exists.
	 */
	private void stamp() {
		settings.set(new Date(), false);
		document.set(settings.getTimestamp());
		document.setNotes(notesArea.getText());
		document.set(DocumentStatus.UP_TO_DATE);
	}

	public boolean isSaved() {
        if (document != null) {
            return document.isPersisted();
        }
        return false;
    }

	/**
	 * A new document with no stored file path, or a missing sink, always passes. Otherwise a
	 * pending save whose process kind matches the validation process is refused, and the save
	 * button is disabled.
	 */
	private boolean canSave() {
        if (baseName.isEmpty()) {
            return true;
        }
        if (sink == null) {
            isSaved();
            return true;
        }
        if (pending && settings.getProcess()
                .getKind() == DocumentCategory.ValidationProcess.getKind()) {
            saveButton.setEnabled(false);
            JOptionPane.showMessageDialog(this, strings[0], strings[39], JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

	/**
	 * The validated status replaces the pending one; building it also updates the document in the
	 * store as a side effect.
	 */
	private String buildStatus() {
        String status = "";
        if (pending) {
            status = strings[91] + ValidationState.Pending;
        }
        if (validated) {
            status = strings[28] +
                    ValidationState.Validated +
                    strings[56] +
                    strings[45] +
                    document.getVersion();
            AppContext3.getInstance().getDocumentStore()
                    .update(document);
        }
        return status;
    }

	/**
	 * Only a FILEOK outcome replaces `result`, stores the document and, for validated documents,
	 * hands it to the sink; any other code appends a message to the outcome's progress and shows
	 * an error.
	 */
	private void handleResult(@NonNull Result2 op) {
        if (op.getCode() == ResultCode.FILEOK) {
            result = op;
            AppContext3.getInstance().getDocumentStore()
                    .put(document);
            if (validated) {
                sink.accept(document);
            }
        } else {
            op.getProgress()
                    .append(message(strings[77]));
            JOptionPane.showMessageDialog(this,
                    message(strings[24]),
                    message(strings[44]), JOptionPane.ERROR_MESSAGE);
        }
    }

	/*
	 * Cancel / Close dialogue
	 */
	final void cancel() {
        // Starts at 0, which equals JOptionPane.OK_OPTION, so an unmodified dialog closes without
        // asking.
        int decision = 0;
        if (modified) {
            decision = JOptionPane.showConfirmDialog(this, message(strings[37]), message(""), JOptionPane.OK_CANCEL_OPTION);
        }
        if (decision == JOptionPane.OK_OPTION) {
            result.setCode(ResultCode.CANCELED);
            close();
        }
    }

	/**
	 * Remove needs the user's OK and a persisted document; it sets REMOVED and closes, otherwise
	 * it warns and returns FAIL.
	 */
	private RemoveOutcome confirmRemove() {
        if (JOptionPane.showConfirmDialog(this, message(strings[16]), message(strings[88]), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return RemoveOutcome.SKIP;
        }

        if (isSaved()) {
            result.setCode(ResultCode.REMOVED);
            close();
            return RemoveOutcome.SUCCESS;
        }

        JOptionPane.showMessageDialog(this, strings[79], strings[58], JOptionPane.WARNING_MESSAGE);
        return RemoveOutcome.FAIL;
    }

	/**
	 * Returns false for null status text; otherwise it checks, ignoring case, whether the text
	 * contains the name of any of the six pending, refused or validated result codes.
	 */
	private static boolean needsAttention(Document2 settings) {
        if (settings.getStatusText() == null) {
            return false;
        }
        return settings.getStatusText().toUpperCase()
                .contains(ResultCode.INPENDING.name()) || settings.getStatusText().toUpperCase()
                .contains(ResultCode.INREFUSED.name()) || settings.getStatusText().toUpperCase()
                .contains(ResultCode.INVALIDATED.name()) || settings.getStatusText().toUpperCase()
                .contains(ResultCode.OUTPENDING.name()) || settings.getStatusText().toUpperCase()
                .contains(ResultCode.OUTREFUSED.name()) || settings.getStatusText().toUpperCase()
                .contains(ResultCode.OUTVALIDATED.name());
    }

	/*
	 * Show dialogue and return its result
	 */
	public Result2 showAndGetResult() {
        // Blocks here because the dialog is modal; the result is read only after the dialog is
        // hidden.
        setVisible(true);
        return result;
    }

	@Override
	public void setVisible(boolean visible) {
        // Registering and unregistering before the super call keeps the window registry in step
        // with visibility.
        if (visible) {
            App.getWindowRegistry().register(this);
        } else {
            App.getWindowRegistry().unregister(this);
        }
        super.setVisible(visible);
    }

	@Override
	public boolean consumeKey(KeyEvent e) {
		// Claims every key event for this dialog.
		return true;
	}

	/**
	 * Built once and cached in `switchMap`; an ordinal left unassigned stays 0 and so reaches the
	 * default branch of the mode switch.
	 */
	static int[] modeOrdinalMap() {
        if (switchMap != null) {
            return (switchMap);
        }
        int[] modes = new int[DialogMode.values().length];
        try {
			// Each assignment is guarded on its own, so a constant that cannot be resolved leaves
			// its slot at 0 without stopping the others.
			modes[DialogMode.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
			modes[DialogMode.MANDATORYVALIDATION.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
			modes[DialogMode.VALIDATION.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        switchMap = modes;
        return (switchMap);
    }

    /**
     * Volatile so a map built in one thread is seen whole by others; two threads may build it at
     * once, and both arrays hold the same values.
     */
    private static volatile int[] switchMap;
    private static final String[] strings;
    // decodes the dialog's string table from two encoded blocks
    static {
		// Every chunk decoded in either block fills the next slot of this table, in order.
		String[] strArray = new String[98];
		int keyVal = 0;
		String str = "";
		int tail = str.length();
		char mask = 'K';
		int c = -1;
		int key = 64;
		boolean secondBlock = false;
		while (true) {
			c++;
			// A chunk's length comes from `mask`: the first one is set before the loop, and each
			// later one is read from the character just after the previous chunk.
			char[] subChars = str.substring(c, c + mask).toCharArray();
			int keyIncr = 0;
			do {
				int salt;
				switch (keyIncr % 7) {
				case 0:
					salt = 58;
					break;
				case 1:
					salt = 104;
					break;
				case 2:
					salt = 9;
					break;
				case 3:
					salt = 40;
					break;
				case 4:
					salt = 91;
					break;
				case 5:
					salt = 111;
					break;
				default:
					salt = 110;
					break;
				}
				// Each character is XORed with the block key combined with one of seven salts,
				// chosen by the character's position modulo 7.
				subChars[keyIncr] = (char) (subChars[keyIncr] ^ (key ^ salt));
				keyIncr++;
			} while (keyIncr < subChars.length);
			String decrypted = new String(subChars).intern();
			strArray[keyVal++] = decrypted;
			if ((c += mask) < tail) {
				mask = str.charAt(c);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// After the first block ends, decoding restarts once on the second block with a new
			// first length and key; the end of the second block stops the loop.
			str = "";
			tail = str.length();
			mask = '+';
			c = -1;
			key = 104;
			secondBlock = true;
		}
		strings = strArray;
    }

}
