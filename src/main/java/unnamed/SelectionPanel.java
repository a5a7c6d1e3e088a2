package unnamed;

import javax.swing.JButton;
import javax.swing.JTable;

/** Adds the column of a schedule's balance, with the selected rows, to the main frame's table. */
public class SelectionPanel extends ScheduleDialog {

	private static final long serialVersionUID = 1L;

	final Document2 balanceSource;
	final MainFrame controller;
	/** The dialog whose shown table the rows are selected in: this one, or the settings panel that hides this one's table. */
	private ScheduleDialog rowSource = this;

	public SelectionPanel(Document2 balanceSource, MainFrame controller, String addText, String refreshText) {
		super("", controller, balanceSource);
		this.balanceSource = balanceSource;
		this.controller = controller;
		JButton add = new JButton(addText);
		add.addActionListener(new SelectionActionListener(this));
		JButton refresh = new JButton(refreshText);
		refresh.addActionListener(new SelectionRefreshListener(this));
		buttonPanel.add(add);
		buttonPanel.add(refresh);
	}

	/** The selection dialog of a settings panel, for the panel's schedule: its rows are selected in the panel's table. */
	public SelectionPanel(SettingsPanel owner, String title, MainFrame controller, Document2 balanceSource) {
		this(balanceSource, controller, Messages.get("Add"), Messages.get("Refresh"));
		setTitle(title);
		// Must follow the this(...) call, which Java requires to come first; until here the rows
		// come from this dialog's own table.
		rowSource = owner;
	}

	/** The first value of each row selected in the shown table. */
	static Object[] selectionOf(SelectionPanel panel) {
		// Reads the table of whichever dialog rowSource names; with no rows selected the result is
		// an empty array.
		JTable table = panel.rowSource.table;
		int[] rows = table.getSelectedRows();
		Object[] values = new Object[rows.length];
		// Selected rows and getValueAt both use view indexes, so a sorted or filtered table gives
		// the values the user sees.
		for (int i = 0; i < rows.length; i++)
			values[i] = table.getValueAt(rows[i], 0);
		return values;
	}
}
