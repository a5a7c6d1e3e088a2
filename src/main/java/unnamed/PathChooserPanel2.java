package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A titled panel to type or browse a path: a text field, a browse button and a status icon that tells whether
 * the path is usable (see {@link PathChooserPanel#validateField}).
 */
public class PathChooserPanel2 extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Empty until set elsewhere; flags() returns this array itself.
	 */
	private static String[] flags = new String[0];

	private final Component owner;
	private final JTextField pathField = new JTextField();
	private final JButton browseButton = new JButton("...");
	private final JLabel statusLabel = new JLabel();
	private final boolean mustExist;
	private final boolean directoriesOnly;
	private String dialogTitle;

	/**
	 * @param root            the folder the browse dialog opens in where the field is empty, or null
	 * @param defaultPath     the path the field starts with where no text is given, or null
	 * @param text            the path the field starts with
	 * @param mustExist       whether the path must exist, else only its folder must be writable
	 * @param directoriesOnly whether only folders can be chosen
	 * @param editable        whether the path can be typed
	 */
	public PathChooserPanel2(Component owner, Path root, Path defaultPath, String title, String text, String tooltip,
			boolean mustExist, boolean directoriesOnly, boolean editable) {
		// Three columns: the field grows, the button and the icon keep their size.
		super(new MigLayout("insets 0", "[grow][][]", "[]"));
		this.owner = owner;
		this.mustExist = mustExist;
		this.directoriesOnly = directoriesOnly;
		this.dialogTitle = title;
		setBorder(new TitledBorder(title));
		pathField.setToolTipText(tooltip);
		pathField.setEditable(editable);
		// Given text comes first; null or empty text falls back to defaultPath, then to an empty
		// field.
		pathField.setText(text != null && !text.isEmpty() ? text : defaultPath != null ? defaultPath.toString() : "");
		// Any caret move, not only an edit, checks the path again; setPathText moves the caret
		// too.
		pathField.addCaretListener(e -> validatePath());
		browseButton.addActionListener(e -> browse(root));
		add(pathField, "growx");
		add(browseButton);
		add(statusLabel);
	}

	/** Stored flags of the path panels; set, so that the checks run in full. */
	public static String[] flags() {
		return flags;
	}

	public void setDialogTitle(String title) {
		dialogTitle = title;
	}

	public void setPathText(String text) {
		pathField.setText(text);
	}

	public Path getPath() {
		return getSelectedPath();
	}

	public Path getSelectedPath() {
		// Paths.get throws InvalidPathException for text that is no valid path; an empty field
		// gives the empty path.
		return Paths.get(pathField.getText());
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The status label stays enabled.
		super.setEnabled(enabled);
		pathField.setEnabled(enabled);
		browseButton.setEnabled(enabled);
	}

	private void validatePath() {
		// Passes empty input and suffix, and leaves directoriesOnly out.
		PathChooserPanel.validateField(pathField, statusLabel, "", "", mustExist);
	}

	private void browse(Path root) {
		JFileChooser chooser = new PathChooser();
		chooser.setDialogTitle(dialogTitle);
		chooser.setFileSelectionMode(directoriesOnly ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);
		// root is used only while the field is empty; a relative path is made absolute against the
		// working directory.
		File current = pathField.getText().isEmpty() && root != null ? root.toFile() : new File(pathField.getText());
		chooser.setCurrentDirectory(current.getAbsoluteFile());
		// Only an approved choice with a file changes the field; a cancel leaves it.
		if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
			pathField.setText(chooser.getSelectedFile().getAbsolutePath());
	}

	public void setPath(String path) {
		setPathText(path);
	}

	/**
	 * Checks the path of the field as {@link PathChooserPanel#validateField} does, and where directoriesOnly is set,
	 * that a path that is there is a folder.
	 *
	 * @return true where the path is usable, false where not, null where it could not be checked
	 */
	public static Boolean validate(JTextField field, JLabel statusLabel, String input, String suffix, boolean mustExist,
			boolean directoriesOnly) {
		Boolean valid = PathChooserPanel.validateField(field, statusLabel, input, suffix, mustExist);
		File file = new File(field.getText());
		// Only narrows a true result, to false; false and null pass through, and a path that is
		// not there is not refused here.
		if (Boolean.TRUE.equals(valid) && directoriesOnly && file.exists() && !file.isDirectory()) {
			return false;
		}
		return valid;
	}
}
