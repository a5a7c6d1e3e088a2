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
}
