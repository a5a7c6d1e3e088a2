package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/** The export action of an item panel: it writes the panel's items for the model into a file the user chooses. */
public class EditActionProvider extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final transient ViewFactory factory;
	private final transient Model model;

	public EditActionProvider(ViewFactory factory, String name, Model model) {
		super(name);
		this.factory = factory;
		this.model = model;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PathChooser chooser = new PathChooser();
		chooser.setDialogTitle(model.getTitle());
		// The dialog's parent is the source only where the source is a component; otherwise the
		// dialog has no parent.
		Component parent = e.getSource() instanceof Component ? (Component) e.getSource() : null;
		// Nothing is written when the user cancels or no file is chosen.
		if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
			export(chooser.getSelectedFile().toPath());
	}

	/** Writes the panel's items for the model into the file, one line each. */
	void export(Path file) {
		try {
			// Creates the file or overwrites one that exists, writing the text as UTF-8.
			Files.writeString(file, factory.describe(model));
			Log.log.info(file.toString());
		} catch (IOException ex) {
			// A failed write is only logged, and the user is not told.
			Log.log.error(Log.describe(ex));
		}
	}
}
