/*
 * Collects the tooltip texts of the editor dock panel's toolbar buttons into one message, one per
 * line, and shows it in an information dialog titled with the panel's label.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.AbstractAction;

/** Shows what the buttons of the editor dock panel's toolbar do: their tooltips. */
public class HelpAction extends AbstractAction {

	private final EditorDockPanel panel;

	public HelpAction(EditorDockPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StringBuilder help = new StringBuilder();
		// Components without a tooltip add no line, so the dialog can show an empty message.
		for (Component button : panel.toolBar.getComponents())
			if (button instanceof JComponent c && c.getToolTipText() != null)
				help.append(c.getToolTipText()).append('\n');
		JOptionPane.showMessageDialog(panel.getContentView(), help.toString(), panel.getLabel(),
				JOptionPane.INFORMATION_MESSAGE);
	}
}
