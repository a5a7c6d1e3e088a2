package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTreeTable;

/** A dialog that shows a tree of rows with check boxes, its root hidden and its rows expanded. */
public class TreeDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JXTreeTable treeTable;

	public TreeDialog(JFrame owner, TreeRoot root, String title) {
		super(owner, title);
		treeTable = new JXTreeTable(root);
		treeTable.setRootVisible(false);
		treeTable.expandAll();
		getContentPane().add(new JScrollPane(treeTable), BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	public JXTreeTable getTreeTable() {
		return treeTable;
	}
}
