package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * Closes the notification list when the panel it watches is pressed; on the table of a settings panel,
 * a right click offers to delete the entry of the row.
 */
class MouseHandler extends MouseAdapter {

    final NotificationButton owner;

    final SettingsPanel settings;

    MouseHandler(NotificationButton owner) {
        this.owner = owner;
        this.settings = null;
    }

    MouseHandler(SettingsPanel settings) {
        this.owner = null;
        this.settings = settings;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Each handler gets exactly one of owner and settings from its constructor, and settings
        // decides which job it does.
        if (settings != null) {
            deleteEntry(e);
            return;
        }
        owner.hideDialog();
    }

    private void deleteEntry(MouseEvent e) {
        int row = settings.table.rowAtPoint(e.getPoint());
        // Only a right click over a row counts; a negative row means no row is under the mouse.
        if (e.getButton() != MouseEvent.BUTTON3 || row < 0)
            return;
        // The question shows the row's first column.
        if (JOptionPane.showConfirmDialog(settings, settings.tableModel.getValueAt(row, 0), null,
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // Row i of the table model matches entry i of the schedule, so both drop the same
            // index.
            settings.tableModel.removeRow(row);
            settings.schedule.getEntries().remove(row);
        }
    }
}
