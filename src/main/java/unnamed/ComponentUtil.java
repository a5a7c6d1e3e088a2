package unnamed;

import java.awt.Color;

/** Helpers for the texts of components. */
public class ComponentUtil {

	/** Tells the listener of every change of the component's text, with the component as the event's source. */
	public static void addChangeListener(javax.swing.text.JTextComponent component, javax.swing.event.ChangeListener listener) {
		component.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
			public void insertUpdate(javax.swing.event.DocumentEvent e) {
				listener.stateChanged(new javax.swing.event.ChangeEvent(component));
			}

			public void removeUpdate(javax.swing.event.DocumentEvent e) {
				listener.stateChanged(new javax.swing.event.ChangeEvent(component));
			}

			public void changedUpdate(javax.swing.event.DocumentEvent e) {
				listener.stateChanged(new javax.swing.event.ChangeEvent(component));
			}
		});
	}

	/** The text as HTML in the given colour. */
	public static String colorText(Color color, String text) {
		return String.format("<html><font color=\"#%02x%02x%02x\">%s</font></html>", color.getRed(), color.getGreen(),
				color.getBlue(), text);
	}

	/** Makes the label a link that shows the file or folder, as Listeners.linkPath does. */
	public static void attachOpenAction(java.awt.Component owner, javax.swing.JLabel label, java.nio.file.Path path) {
		Listeners.linkPath(owner, label, path);
	}

	/** The colour of links in the look and feel in use; blue where it names none. */
	public static Color getLinkColor() {
		Color color = javax.swing.UIManager.getColor("Component.linkColor");
		return color != null ? color : Color.BLUE;
	}

	/** Constraints that put a component into the cell of a grid bag layout. */
	public static java.awt.GridBagConstraints gridConstraints(int x, int y) {
		java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
		constraints.gridx = x;
		constraints.gridy = y;
		return constraints;
	}

	/** Draws every window anew with the look and feel's current defaults. */
	public static void refreshDefaults() {
		for (java.awt.Window window : java.awt.Window.getWindows())
			javax.swing.SwingUtilities.updateComponentTreeUI(window);
	}

	/** Colours the component's text by the level of its status: 0 plain, 1 note, 2 warning, 3 error. */
	public static void applyStatusStyle(javax.swing.JComponent component, int level) {
		switch (level) {
		case 1:
			component.setForeground(getLinkColor());
			break;
		case 2:
			component.setForeground(UiColors.warning);
			break;
		case 3:
			component.setForeground(Color.RED);
			break;
		default:
			component.setForeground(javax.swing.UIManager.getColor("Label.foreground"));
			break;
		}
	}

	/** Enables or disables the component and everything in it. */
	public static void setEnabledRecursively(java.awt.Component component, boolean enabled) {
		component.setEnabled(enabled);
		if (component instanceof java.awt.Container)
			for (java.awt.Component child : ((java.awt.Container) component).getComponents())
				setEnabledRecursively(child, enabled);
	}

	public static void setEnabledRecursive(java.awt.Component component, boolean enabled) {
		setEnabledRecursively(component, enabled);
	}

	public static void setEnabledTree(java.awt.Component component, boolean enabled) {
		setEnabledRecursively(component, enabled);
	}

	/** Makes the menu the component's popup menu. */
	public static void installPopupMenu(javax.swing.JComponent component, javax.swing.JPopupMenu menu) {
		component.setComponentPopupMenu(menu);
	}

	/** An editor of a length in the unit, showing the metres given. */
	public static LengthEditor createLengthEditor(PositionFormat format, LengthUnit unit, float metres, String name, Messages label) {
		LengthEditor editor = new LengthEditor(format, unit, new Quantity<>(LengthUnit.METRE, metres).convertTo(unit), name, label);
		editor.refresh();
		return editor;
	}

	public static void setRecursiveEnabled(java.awt.Component component, boolean enabled) {
		setEnabledRecursively(component, enabled);
	}

	public static void onChange(javax.swing.text.JTextComponent component, javax.swing.event.ChangeListener listener) {
		addChangeListener(component, listener);
	}
}
