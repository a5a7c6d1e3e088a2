package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** The tab of the view settings with the import choices kept by the {@link ItemCollector}. */
public class SecondaryTabPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public SecondaryTabPanel(ItemCollector collector) {
        setLayout(new MigLayout("", "[grow]", "[]"));
        // Starts from the collector's current choice.
        JCheckBox applyAll = new JCheckBox(Messages.get("Apply to all items"), collector.isApplyAll());
        // Each click writes straight through to the collector.
        applyAll.addActionListener(e -> collector.setApplyAll(applyAll.isSelected()));
        add(applyAll, "wrap");
    }
}
