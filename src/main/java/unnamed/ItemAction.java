package unnamed;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** A row of an item panel: a label for a value of the model. */
public class ItemAction implements Item {

	private final Messages label;
	private final ItemKey key;
	private final Model model;
	private final LayoutUtil style;

	public ItemAction(Messages label, ItemKey key, Model model, LayoutUtil style) {
		this.label = label;
		this.key = key;
		this.model = model;
		this.style = style;
	}

	public Messages getLabel() {
		return label;
	}

	public ItemKey getKey() {
		return key;
	}

	public Model getModel() {
		return model;
	}

	public LayoutUtil getStyle() {
		return style;
	}

	/** The component that shows the row. */
	public JComponent createComponent() {
		// Only the label is shown here; the key, model and style are kept for the getters.
		return new JLabel(label.toString());
	}

	/** A row holds no items. */
	@Override
	public void removeChild(Item child) {
	}

	@Override
	public void appendTo(List<String> lines, int depth) {
		// Example: depth 1 gives two spaces, then the label and the key in brackets.
		lines.add("  ".repeat(depth) + label + " [" + key + "]");
	}
}
