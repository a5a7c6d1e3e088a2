/*
 * Builds a modal dialog that lists what an import produced. Each group from the controller gets a
 * line with its key and item count, followed by one indented line per item name. The list scrolls
 * above a single OK button.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Shows what an import took: the files of each kind. */
public class ResultDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public ResultDialog(JFrame owner, ImportController controller) {
        super(owner, Messages.get("Import result"), true);
        DefaultListModel<String> lines = new DefaultListModel<>();
        // Groups appear in the iteration order of the map the controller returns.
        for (Map.Entry<BundleType, List<ImportItem>> group : controller.getGroups().entrySet()) {
            lines.addElement(group.getKey() + ": " + group.getValue().size());
            for (ImportItem item : group.getValue()) {
                lines.addElement("    " + item.getName());
            }
        }
        JButton close = new JButton(Messages.get("OK"));
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(close);
        add(new JScrollPane(new JList<>(lines)), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setSize(400, 300);
        setLocationRelativeTo(owner);
    }

    /**
     * Because the dialog is modal, setVisible blocks until the OK button disposes it.
     */
    public void open() {
        setVisible(true);
    }
}
