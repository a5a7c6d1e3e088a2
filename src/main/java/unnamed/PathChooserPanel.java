/*
 * A Swing panel lets the user type or browse for a file path, shows a status icon and tooltip
 * judging that path, and notifies registered listeners when it changes. The constructor builds an
 * inner panel holding a label, a status label, a text field, a browse button and a popup menu. The
 * browse action and setPath both end in firePathChanged. That method runs the static validateField
 * on the field text, stores the text plus suffix as the path, and sends one shared ProjectEvent to
 * each listener. The ready and updating flags stop reports before construction ends and cut short
 * nested calls. Visible texts and layout constraints come from the TEXTS table, which a static
 * initializer fills once.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class PathChooserPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPanel panel;
	private AppContext3 owner;
	private AppSession model;
	/**
	 * Becomes true only at the end of the constructor; until then firePathChanged returns without
	 * validating or notifying.
	 */
	private boolean ready = false;
	/**
	 * Set while listeners are being notified, so a nested firePathChanged returns at once; every
	 * exit path clears it again.
	 */
	private boolean updating = false;

	// FIELDS
	private JTextField pathField;
	private JButton browseButton;
	private String text;
	private JLabel statusLabel;
	private boolean mustExist;
	/**
	 * Holds the field text plus suffix after validation, or an empty string when validation fails
	 * and flags is null.
	 */
	private String path = "";
	private String suffix = "";
	private String title = "";
	private String tooltip = "";
	private final EventListenerList listeners = new EventListenerList();

	public String getPath() {
		return path;
	}

	/**
	 * The stored path is recomputed by firePathChanged, so getPath may differ from the argument:
	 * with suffix ".txt", setPath("out") gives "out.txt" if valid and "" if invalid with no flags;
	 * with a null model the argument stays as given.
	 */
	public void setPath(String path) {
		this.path = path;
		this.pathField.setText(this.path);
		this.firePathChanged();
	}

	public void addPathListener(ProjectListener listener) {
		listeners.add(ProjectListener.class, listener);
	}

	public void removePathListener(ProjectListener listener) {
		listeners.remove(ProjectListener.class, listener);
	}

	public ProjectListener[] getPathListeners() {
		return listeners.getListeners(ProjectListener.class);
	}

	/**
	 * Any exception during setup is logged and swallowed, so ready stays false and firePathChanged
	 * then does nothing for this panel.
	 */
	public PathChooserPanel(final JDialog dialog, final AppContext3 owner,
			final AppSession model, final String title, final String suffix,
			final String tooltip, final boolean mustExist) {
		
		super();
		try {
			this.panel = new JPanel();
			this.model = model;
			this.owner = owner;
			this.suffix = suffix;
			this.title = title;
			this.tooltip = tooltip;
			this.mustExist = mustExist;
			
			// Entries are taken by position, so reordering TEXTS changes layout constraints,
			// labels and icon names below.
			final String[] strings = TEXTS;
			
			this.setLayout(new MigLayout(strings[10], strings[6],
					strings[9]));
			this.setPreferredSize(new Dimension(425, 57));

			// The titled border goes only on the inner panel, and only when a title is given.
			if (!this.title.equals("")) {
				this.panel.setBorder(new TitledBorder(null, this.title,
						TitledBorder.LEADING,
						TitledBorder.TOP, null, null));
			}

			
			this.popupMenu = new JPopupMenu();
			attachPopupMenu(this.panel, this.popupMenu);
			this.clearItem = new JMenuItem(strings[7]);
			this.popupMenu.add(this.clearItem);
			this.copyItem = new JMenuItem(strings[1]);
			this.popupMenu.add(this.copyItem);
			this.pasteItem = new JMenuItem(strings[28]);
			this.popupMenu.add(this.pasteItem);
			
			this.panel.setLayout(new MigLayout("", strings[30],
					strings[4]));
			this.add(this.panel, strings[21]);

			this.label = new JLabel(strings[26]);
			this.panel.add(this.label, strings[14]);

			this.statusLabel = new JLabel(strings[13]);
			this.panel.add(this.statusLabel, strings[0]);
			this.pathField = new JTextField();
			this.panel.add(this.pathField, strings[29]);
			this.pathField.setColumns(10);
			this.pathField.addKeyListener(new PathFieldKeyListener(this));

			this.pathField.setToolTipText(this.tooltip);
			this.pathField.setFont(new Font(strings[25],
					Font.PLAIN, 11));
			this.pathField.setColumns(10);
			this.browseButton = new JButton();
			this.browseButton.setIcon(IconLoader.getIcon(strings[22], strings[16],
					16));
			this.browseButton.setMaximumSize(new Dimension(30, 30));
			this.browseButton.setFocusPainted(false);
			this.panel.add(this.browseButton, strings[23]);
			this.browseButton
					.addActionListener(e -> {
						// The owner is asked to stop editing before the modal chooser opens.
						owner.stopEditing();

						// The chooser starts at the current field text, resolved against the
						// working directory when relative.
						File file = new File(pathField.getText());

						
						PathChooser chooser = new PathChooser();
						
						chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
						chooser.setCurrentDirectory(file.getAbsoluteFile());
						chooser.setSelectedFile(file.getAbsoluteFile());
						chooser.setDialogTitle(Messages2.get(strings[12]));
						chooser.setApproveButtonText(Messages2.get(strings[17]));
						File path = null;
						int res = chooser.showOpenDialog(dialog);
						dialog.requestFocus();
						switch (res) {
						case JFileChooser.APPROVE_OPTION:
							// Approving with no selection leaves the field unchanged.
							if (chooser.getSelectedFile() == null)
								break;
							// A selected file that does not exist is replaced by its parent
							// directory, e.g. a typed new name "/tmp/out.txt" puts "/tmp" in the
							// field.
							if (chooser.getSelectedFile().exists()) {
								path = chooser.getSelectedFile();
							} else {
								path = new File(chooser.getSelectedFile()
										.getParent());
							}
							pathField.setText(path.getAbsolutePath());
							break;
						case JFileChooser.CANCEL_OPTION:
						case JFileChooser.ERROR_OPTION:
							// nothing
						}

						chooser.removeAll();

						// Runs after every close, cancel and error included, so listeners are told
						// even when the field did not change.
						PathChooserPanel.this.firePathChanged();
					});

			// Set before the final call so the initial field state is validated and reported once.
			this.ready = true;
			ComponentUtil.installPopupMenu(this.panel, this.popupMenu);
			this.firePathChanged();

		} catch (Exception e) {
			Log.log.error(e);
		}
	}

	/**
	 * Validates the input of a JTextField to be a path.
	 * 
	 * @param textField
	 *            The TextField which contents shall be checked
	 * @param lblStatus
	 *            The status label (error or ok)
	 * @param input
	 *            The input String to be checked. If Empty, the TextField's Text
	 *            will be taken
	 * @param suffix
	 *            If a non-existing input ends with it, its parent directory
	 *            is checked instead
	 * @param mustExist
	 *            true, if the path has to exist, false if it only has to be
	 *            writable
	 * @return true if the path exists, false if it doesn't, null if its
	 *         directory isn't writable or the check failed
	 */
	public static Boolean validateField(JTextField textField, JLabel lblStatus,
			String input, final String suffix, boolean mustExist) {
		// Only whether flags is null is ever tested here.
		String[] flags = PathChooserPanel2.flags();
		Boolean isCorrectInput = null;
		try {
			// The labeled block narrows input to the path whose writability is checked; each break
			// keeps input as it is.
			checkInput: {
				// With empty input the field text is used, and a trailing separator is dropped,
				// e.g. "/tmp/out/" becomes "/tmp/out"; with null flags the suffix check is then
				// skipped.
				if (input.equals("")) {
					input = textField.getText(); // take the text of the whole textField
					if (!input.endsWith(File.separator)) {
						break checkInput;
					}
					input = input.substring(0, input.lastIndexOf(File.separator)); // remove the trailing separator
					if (flags == null) {
						break checkInput;
					}
				}
				// A missing input ending with suffix is replaced by its absolute parent;
				// firePathChanged passes an empty suffix, which every string ends with, so any
				// missing input is checked through its directory.
				if ((new File(input)).exists() || !input.endsWith(suffix)) {
					break checkInput;
				}
				input = new File(input).getAbsoluteFile().getParent(); // if the file doesn't exist, check its directory
			}
			
			String path = "";
			String name = "";

			File file = new File(input);
			lblStatus.setText("");
			
			// Existence is always tested on the raw field text, while the narrowed input only
			// decides writability.
			if (mustExist) {
				if((new File(textField.getText())).exists()){
					name = TEXTS[19];
					path = Messages2.get(TEXTS[24]);
					textField.setForeground(Color.BLACK);
					isCorrectInput = true;
				}else{
					name = TEXTS[8];
					path = Messages2.get(TEXTS[20]);
					textField.setForeground(Color.RED);
					isCorrectInput = false;// Path does not exist
				}
			} else {
				if (file.canWrite()) {
					if((new File(textField.getText())).exists()){
						name = TEXTS[3];
						path = Messages2.get(TEXTS[27]);
						textField.setForeground(Color.BLACK);
						isCorrectInput = true;// Valid File Path, File exists
					}else{
						name = TEXTS[18];
						path = Messages2.get(TEXTS[5]);
						textField.setForeground(UiColors.warning);
						isCorrectInput = false;// Valid File value, File doesn't exist
					}
				} else {
					// An unwritable location leaves isCorrectInput null, which callers must tell
					// apart from false.
					name = TEXTS[15];
					path = Messages2.get(TEXTS[2]);
					textField.setForeground(Color.RED);
					// Invalid path
				}
			}

			// The status icon is chosen by the name picked above, and the tooltip carries the
			// matching message.
			lblStatus.setIcon(IconLoader.getIcon("", name, 16));
			lblStatus.setToolTipText(path);
		} catch (final Exception e) {
			Log.log.error(Log.format(e));
		}
		return isCorrectInput;
	}

	final void firePathChanged() {
		String[] flags = PathChooserPanel2.flags();
		try {
			// Without a model nothing is validated, path is left unchanged and no event is sent.
			if (this.model == null) {
				this.updating = false;
				return;
			}
			if (!this.ready || this.updating) {
				this.updating = false;
				return;
			}
			this.updating = true;
			Boolean isCorrectInput = false;
			this.text = this.pathField.getText();
			isCorrectInput = validateField(this.pathField, this.statusLabel,
					this.text, "", this.mustExist);
			// Null is tested first because comparing with true unboxes; on failure path is
			// cleared, unless flags is non-null, in which case text plus suffix is kept anyway.
			if (isCorrectInput == null || isCorrectInput != true) {
				this.path = "";
				if (flags != null)
					this.path = this.text + this.suffix;
			} else
				this.path = this.text + this.suffix;

			this.pathField.setToolTipText(this.pathField.getText());
			
			// The event is created only if at least one listener exists, and the same instance
			// goes to all of them.
			ProjectEvent pe = null;
			for (final ProjectListener listener : this.getPathListeners()) {
				if (pe == null) {
					pe = new ProjectEvent(this);
				}
				listener.projectChanged(pe);
			}
			this.updating = false;
		} catch (Exception e) {
			Log.log.error(TEXTS[11] + e.getMessage());
		}
		// Cleared after the catch too, so a failed notification does not block later calls.
		this.updating = false;
	}
	
	private JLabel label;
	
	
	private JPopupMenu popupMenu;
	private JMenuItem copyItem;
	private JMenuItem pasteItem;
	private JMenuItem clearItem;

	/**
	 * Opening the menu is left to PopupMouseListener, which gets every mouse event on the
	 * component.
	 */
	private static void attachPopupMenu(final Component c,
			final JPopupMenu popupMenu) {
		c.addMouseListener(new PopupMouseListener(popupMenu));
	}

	/**
	 * Holds 31 entries filled by the static block and read by index throughout the class.
	 */
	private static final String[] TEXTS;

	static {
		// The array size must match the number of chunks across both passes, or count runs past
		// the end.
		String[] decoded = new String[31];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\r';
		int position = -1;

		outer: while (true) {
			int key = 25;
			position++;
			// Each chunk is preceded by one character giving its length; chunkLength always holds
			// the length of the chunk about to be read.
			String chunk = encoded.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				// every character is xor-ed with the key and a mask repeating every seven characters
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 99;
						break;
					case 1:
						mask = 59;
						break;
					case 2:
						mask = 95;
						break;
					case 3:
						mask = 51;
						break;
					case 4:
						mask = 109;
						break;
					case 5:
						mask = 94;
						break;
					default:
						mask = 35;
						break;
					}
					// Key and mask combine per position, e.g. index 8 uses mask 59 (8 % 7 is 1),
					// and with key 25 each such character is xor-ed with 34.
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				// Interned so equal decoded texts share one instance.
				String value = new String(chars).intern();
				switch (pass) {
				case 0:
					decoded[count++] = value;
					// In the second pass, reaching the end of the input finishes decoding and
					// publishes the table to TEXTS.
					if ((position += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(position);
						break;
					}
					TEXTS = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((position += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(position);
						continue outer;
					}
					// When the first pass ends, the position is reset and decoding continues with
					// key 55 and pass 0.
					encoded = "";
					encodedLength = "".length();
					chunkLength = '\r';
					position = -1;
					break;
				}
				key = 55;
				position++;
				chunk = encoded.substring(position, position + chunkLength);
				pass = 0;
			}
		}
	}

}
