/*
 * Shows or hides a panel inside the ScheduleDialog's detail panel from a check box. An unchecked
 * box adds the panel under the shared layout key. A checked box removes it and, only while
 * ScheduleDialog.getMode() is 0, adds it straight back.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

class PanelCheckBoxAction implements ActionListener {
	final ScheduleDialog  	owner;
	private final JPanel	panel;
	private static final String key;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int mask;
			switch(i % 7) {
				case 0: mask = 71; break;
				case 1: mask = 15; break;
				case 2: mask = 68; break;
				case 3: mask = 19; break;
				case 4: mask = 113; break;
				case 5: mask = 23; break;
				default: mask = 24; break;
			}
			chars[i] = (char)(chars[i] ^ (113 ^ mask));
			i++;
		} while(i < chars.length);
		key = new String(chars).intern();
	}

	PanelCheckBoxAction(ScheduleDialog owner, JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		JCheckBox cb = (JCheckBox)e.getSource();
		int mode = ScheduleDialog.getMode();
		if(cb.isSelected()) {
			owner.detailPanel.remove(panel);
			if(mode == 0) 	owner.detailPanel.add(panel, key);
		}
		else owner.detailPanel.add(panel, key);
		// validate lays out the changed container again before the repaint, which is requested
		// within 50 ms.
		owner.validate();
		owner.repaint(50L);
	}
}
