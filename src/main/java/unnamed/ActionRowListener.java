/*
 * Turns the settings panel's current inputs into a schedule entry when the action fires, appends
 * it to the schedule, and adds a matching row to the table model so the table and the entry list
 * grow together.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

/** Adds an entry to the schedule of the settings panel: its value, the chosen account and the picked times. */
class ActionRowListener implements ActionListener {

	final SettingsPanel owner;

	ActionRowListener(SettingsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// A name missing from the map gives a null account, which the row shows as an empty name.
		Account2 account = owner.itemsByName.get((String) owner.primaryCombo.getSelectedItem());
		Date start = owner.fromPicker.getDate();
		Date end = owner.toPicker.getDate();
		// The key is the entry count plus one; with three entries the new key is "4".
		ScheduleEntry entry = new ScheduleEntry(String.valueOf(owner.schedule.getEntries().size() + 1),
				owner.valueField.getText(), account, owner.defaultCheck.isSelected(), start.getTime(), end.getTime());
		owner.schedule.getEntries().add(entry);
		owner.tableModel.addRow(new Object[] { entry.getKey(), entry.getValue(),
				account != null ? account.getName() : "", "", "", "", BoolFormatter.format(entry.getState()),
				TimeFormat.format(start, "yyyy-MM-dd HH:mm:ss"), TimeFormat.format(end, "yyyy-MM-dd HH:mm:ss") });
	}
}
