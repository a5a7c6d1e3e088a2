package unnamed;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	final JToggleButton playButton = new JToggleButton("Play");
	private final DefaultTableModel tableModel = new DefaultTableModel();
	private AbstractEditor activeEditor;

	public MainFrame() {
		playButton.addChangeListener(new TooltipUpdater(this));
		playButton.setToolTipText(buildToolTipText());
		add(playButton, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
	}

	String buildToolTipText() {
		return playButton.isSelected() ? "Pause" : "Play";
	}

	public DefaultTableModel getTableModel() {
		return tableModel;
	}

	/** The editor window that has the focus, or null. */
	public AbstractEditor getActiveEditor() {
		return activeEditor;
	}

	void focusGained(AbstractEditor editor) {
		activeEditor = editor;
	}

	void focusLost(AbstractEditor editor) {
		if (activeEditor == editor)
			activeEditor = null;
	}
}
