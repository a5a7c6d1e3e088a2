package unnamed;

import javax.swing.JButton;
import javax.swing.JPanel;

/** Adds the column of a schedule's balance, with the selected rows, to the main frame's table. */
public class SelectionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final Document2 balanceSource;
	final MainFrame controller;
	private Object[] selection = {};

	public SelectionPanel(Document2 balanceSource, MainFrame controller, String addText, String refreshText) {
		this.balanceSource = balanceSource;
		this.controller = controller;
		JButton add = new JButton(addText);
		add.addActionListener(new SelectionActionListener(this));
		JButton refresh = new JButton(refreshText);
		refresh.addActionListener(new SelectionRefreshListener(this));
		this.add(add);
		this.add(refresh);
	}

	public void setSelection(Object[] selection) {
		this.selection = selection;
	}

	static Object[] selectionOf(SelectionPanel panel) {
		return panel.selection;
	}
}
