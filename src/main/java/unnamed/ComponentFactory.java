package unnamed;

import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** Makes the components that edit a registry of options. */
public class ComponentFactory {

    /** A panel with a check box for each render option; null when there are none. */
    public static JComponent createComponent(RenderOptionRegistry registry) {
        Map<String, Boolean> options = registry.getOptions();
        // Callers get null, not an empty panel, when the registry has no options.
        if (options.isEmpty()) {
            return null;
        }
        JPanel panel = new JPanel(new MigLayout("", "[grow]", ""));
        for (Map.Entry<String, Boolean> option : options.entrySet()) {
            JCheckBox box = new JCheckBox(Messages.get(option.getKey()), option.getValue());
            // Writes back on every click with the box's state at that moment, not the starting
            // value.
            box.addActionListener(e -> registry.setOption(option.getKey(), box.isSelected()));
            panel.add(box, "wrap");
        }
        return panel;
    }

    /** A panel with a row for each item; a group is a titled panel of its items, shown while it is open. */
    public static JComponent build(Item[] items) {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow,fill]", ""));
        for (Item item : items) {
            JComponent row = null;
            if (item instanceof Group2 group) {
                // Groups nest by recursion; each inner group gets its own panel of rows.
                row = build(group.getItems().toArray(new Item[0]));
                if (group.getTitle() != null)
                    row.setBorder(BorderFactory.createTitledBorder(group.getTitle().toString()));
                // A closed group's rows are built all the same, only hidden.
                row.setVisible(group.isExpanded());
            } else if (item instanceof ItemAction action) {
                row = action.createComponent();
            } else if (item instanceof ItemField field) {
                row = field.createComponent();
            }
            // Items of any other kind add no row.
            if (row != null)
                panel.add(row, "wrap");
        }
        return panel;
    }
}
