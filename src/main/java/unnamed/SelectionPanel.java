package unnamed;

import javax.swing.JButton;

/** Adds the column of a schedule's balance, with the selected rows, to the main frame's table. */
public class SelectionPanel extends ScheduleDialog {

	private static final long serialVersionUID = 1L;

	final Document2 balanceSource;
	final MainFrame controller;
	private Object[] selection = {};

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

	/** The selection dialog of a settings panel, for the panel's schedule. */
	public SelectionPanel(SettingsPanel owner, String title, MainFrame controller, Document2 balanceSource) {
		this(balanceSource, controller, Messages.get("Add"), Messages.get("Refresh"));
		setTitle(title);
	}

	/** The table of the dialog: its selected rows are the selection. */
	@Override
	protected void buildTable() {
		super.buildTable();
		table.getSelectionModel().addListSelectionListener(e -> {
			int[] rows = table.getSelectedRows();
			Object[] values = new Object[rows.length];
			for (int i = 0; i < rows.length; i++)
				values[i] = table.getValueAt(rows[i], 0);
			setSelection(values);
		});
	}

	public void setSelection(Object[] selection) {
		this.selection = selection;
	}

	static Object[] selectionOf(SelectionPanel panel) {
		return panel.selection;
	}
}
