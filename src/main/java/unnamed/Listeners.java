package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.file.Path;

import javax.swing.JLabel;

/** Listeners that the program's windows share. */
public class Listeners {

	/** Makes the label a link that shows the file or folder with the desktop's programs. */
	public static void linkPath(Component owner, JLabel label, Path path) {
		// The hand cursor marks the label as clickable. Any click, of any button or count, opens
		// the path.
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Dialogs.open(path);
			}
		});
	}

	/** The style of the rows that show the layers an item is drawn in. */
	public static Layout visibilityLayout() {
		// Same columns as colorLayout: a growing first column, then one sized to its content.
		return new Layout().withColumns("[grow][]");
	}

	/** The style of the rows that show an item's colour. */
	public static Layout colorLayout() {
		return new Layout().withColumns("[grow][]");
	}

	/** The style of a row with a label and a text field. */
	public static Layout fieldLayout() {
		// The label column keeps its size, and the field column takes the spare width.
		return new Layout().withColumns("[][grow]");
	}
}
