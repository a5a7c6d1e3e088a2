/*
 * Shows or hides a panel inside the SettingsPanel's top panel from a check box. An unchecked box
 * adds the panel under the shared layout key. A checked box removes it and adds it straight back
 * only when ScheduleDialog.getDefaultCode() is not 0.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class PanelToggleAction implements ActionListener {
	final SettingsPanel  	owner;
	private final JPanel	panel;
	private static final String key;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int mask;
			switch(i % 7) {
				case 0: mask = 67; break;
				case 1: mask = 124; break;
				case 2: mask = 13; break;
				case 3: mask = 114; break;
				case 4: mask = 7; break;
				case 5: mask = 31; break;
				default: mask = 18; break;
			}
			chars[i] = (char)(chars[i] ^ (85 ^ mask));
			i++;
		} while(i < chars.length);
		key = new String(chars).intern();
	}

	PanelToggleAction(SettingsPanel owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		int mode = ScheduleDialog.getDefaultCode();
		JCheckBox cb = (JCheckBox)e.getSource();
		if(cb.isSelected()) {
			owner.topPanel.remove(panel);
			if(mode != 0) 	owner.topPanel.add(panel, key);
		}
		else owner.topPanel.add(panel, key);
		// The container must be laid out again before the 50 ms repaint, or the added or removed
		// panel would not show.
		owner.validate();
		owner.repaint(50L);
	}
}
