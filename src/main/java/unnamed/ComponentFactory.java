package unnamed;

import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** Makes the components that edit a registry of options. */
public class ComponentFactory {

    /** A panel with a check box for each render option; null when there are none. */
    public static JComponent createComponent(RenderOptionRegistry registry) {
        Map<String, Boolean> options = registry.getOptions();
        if (options.isEmpty()) {
            return null;
        }
        JPanel panel = new JPanel(new MigLayout("", "[grow]", ""));
        for (Map.Entry<String, Boolean> option : options.entrySet()) {
            JCheckBox box = new JCheckBox(Messages.get(option.getKey()), option.getValue());
            box.addActionListener(e -> registry.setOption(option.getKey(), box.isSelected()));
            panel.add(box, "wrap");
        }
        return panel;
    }
}
