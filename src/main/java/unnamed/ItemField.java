package unnamed;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A row of an item panel that shows a field of the model as text, with a button beside it where one is given. */
public class ItemField implements Item {

	private final Messages label;
	private final FieldKind field;
	private final ActionKind action;
	private final Model model;
	private final LayoutUtil style;
	private final FieldConfig config;
	private final ButtonFactory button;

	public ItemField(Messages label, FieldKind field, Model model, FieldConfig config, LayoutUtil style) {
		// No action and no button, so the row shows the label and the field's text only.
		this(label, field, null, model, style, config, null);
	}

	public ItemField(Messages label, FieldKind field, ActionKind action, Model model, LayoutUtil style,
			FieldConfig config, ButtonFactory button) {
		this.label = label;
		this.field = field;
		this.action = action;
		this.model = model;
		this.style = style;
		this.config = config;
		this.button = button;
	}

	public ActionKind getAction() {
		return action;
	}

	public LayoutUtil getStyle() {
		return style;
	}

	/** The text of the field in the model. */
	public String getText() {
		// With no model, or a null value, the text is empty.
		Object value = model != null ? model.field(field) : null;
		return value != null ? value.toString() : "";
	}

	public JComponent createComponent() {
		JPanel row = new JPanel(new BorderLayout());
		row.add(new JLabel(label.toString()), BorderLayout.WEST);
		JTextField text = new JTextField(getText());
		// Only an enabled field can be edited; any other state shows it read-only.
		text.setEditable(config.getState() == Visibility.ENABLED);
		row.add(text, BorderLayout.CENTER);
		if (button != null)
			row.add(button.build(), BorderLayout.EAST);
		// A hidden field's row is still built in full, only not shown.
		row.setVisible(config.getState() != Visibility.HIDDEN);
		return row;
	}

	/** A row holds no items. */
	@Override
	public void removeChild(Item child) {
	}

	@Override
	public void appendTo(List<String> lines, int depth) {
		// Example: depth 1 gives two spaces, then the label, a colon and the field's text.
		lines.add("  ".repeat(depth) + label + ": " + getText());
	}
}
