/*
 * Lays a labeled selector out as a panel: its label on the left, and a combo box filling the rest
 * whose entries read as the selector's label for each item. Whether the box is enabled and the
 * panel shown follows the selector's field state.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/** Builds the component of a labeled selector: its label and a combo box of its items. */
public class ComponentBuilder<T> {

	private final LabeledSelector<T> selector;

	public ComponentBuilder(LabeledSelector<T> selector) {
		this.selector = selector;
	}

	public JComponent build() {
		JPanel panel = new JPanel(new BorderLayout(5, 0));
		panel.add(new JLabel(selector.getLabel().toString()), BorderLayout.WEST);
		JComboBox<T> box = new JComboBox<>(selector.getItems());
		box.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			@SuppressWarnings("unchecked")
			public Component getListCellRendererComponent(JList<?> list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				return super.getListCellRendererComponent(list, selector.getLabel((T) value), index, isSelected,
						cellHasFocus);
			}
		});
		FieldState state = selector.getFieldState(null);
		// The state is asked once, with no item; READ_ONLY disables the box but leaves it visible,
		// and HIDDEN hides the whole panel.
		box.setEnabled(state == FieldState.ENABLED);
		panel.setVisible(state != FieldState.HIDDEN);
		panel.add(box, BorderLayout.CENTER);
		selector.style(panel);
		return panel;
	}
}
