package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

/** Helpers for the texts of components. */
public class ComponentUtil {

	/**
	 * Tells the listener of every change of the component's text once it is made, with the component as the event's
	 * source: one change for a setText, which removes the old text and inserts the new one. The listener is the
	 * document's filter, so a component takes one.
	 */
	public static void addChangeListener(JTextComponent component, ChangeListener listener) {
		((AbstractDocument) component.getDocument()).setDocumentFilter(new DocumentFilter() {
			// Each method applies the edit first and only then notifies, so the listener reads the
			// new text.
			@Override
			public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes) throws BadLocationException {
				super.insertString(bypass, offset, text, attributes);
				listener.stateChanged(new ChangeEvent(component));
			}

			@Override
			public void remove(FilterBypass bypass, int offset, int length) throws BadLocationException {
				// The listener is told even when nothing was removed, for example with a length of
				// 0.
				super.remove(bypass, offset, length);
				listener.stateChanged(new ChangeEvent(component));
			}

			@Override
			public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes) throws BadLocationException {
				// setText on an AbstractDocument arrives here as one replace, hence a single
				// event.
				super.replace(bypass, offset, length, text, attributes);
				listener.stateChanged(new ChangeEvent(component));
			}
		});
	}

	/** The text as HTML in the given colour. */
	public static String colorText(Color color, String text) {
		// The text goes in as it is, so markup in it renders; alpha is dropped. Color(255, 128, 0)
		// gives #ff8000.
		return String.format("<html><font color=\"#%02x%02x%02x\">%s</font></html>", color.getRed(), color.getGreen(),
				color.getBlue(), text);
	}

	/** Makes the label a link that shows the file or folder, as Listeners.linkPath does. */
	public static void attachOpenAction(Component owner, JLabel label, Path path) {
		Listeners.linkPath(owner, label, path);
	}

	/** The colour of links in the look and feel in use; blue where it names none. */
	public static Color getLinkColor() {
		// Looks and feels that define no such key give null here, hence the blue.
		Color color = UIManager.getColor("Component.linkColor");
		return color != null ? color : Color.BLUE;
	}

	/** Constraints that put a component into the cell of a grid bag layout. */
	public static GridBagConstraints gridConstraints(int x, int y) {
		// All other fields keep their defaults: no weight, no fill, centred in the cell.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = x;
		constraints.gridy = y;
		return constraints;
	}

	/** Draws every window anew with the look and feel's current defaults. */
	public static void refreshDefaults() {
		for (Window window : Window.getWindows())
			SwingUtilities.updateComponentTreeUI(window);
	}

	/** Colours the component's text by the level of its status: 0 plain, 1 note, 2 warning, 3 error. */
	public static void applyStatusStyle(JComponent component, int level) {
		// Any level outside 1 to 3, negatives included, gets the plain label colour.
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
			component.setForeground(UIManager.getColor("Label.foreground"));
			break;
		}
	}

	/** Enables or disables the component and everything in it. */
	public static void setEnabledRecursively(Component component, boolean enabled) {
		component.setEnabled(enabled);
		// Children are switched too, so enabling a container also enables children that were
		// disabled before.
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				setEnabledRecursively(child, enabled);
	}

	/**
	 * Another name for setEnabledRecursively, as are setEnabledTree and setRecursiveEnabled.
	 */
	public static void setEnabledRecursive(Component component, boolean enabled) {
		setEnabledRecursively(component, enabled);
	}

	public static void setEnabledTree(Component component, boolean enabled) {
		setEnabledRecursively(component, enabled);
	}

	/** Makes the menu the component's popup menu. */
	public static void installPopupMenu(JComponent component, JPopupMenu menu) {
		component.setComponentPopupMenu(menu);
	}

	/** An editor of a length in the unit, showing the metres given. */
	public static LengthEditor createLengthEditor(PositionFormat format, LengthUnit unit, float metres, String name, Messages label) {
		// Metres are converted into the unit first; in centimetres, 1.5 metres show as 150.
		LengthEditor editor = new LengthEditor(format, unit, new Quantity<>(LengthUnit.METRE, metres).convertTo(unit), name, label);
		editor.refresh();
		return editor;
	}

	public static void setRecursiveEnabled(Component component, boolean enabled) {
		setEnabledRecursively(component, enabled);
	}

	/**
	 * Another name for addChangeListener, so it too replaces the document's filter.
	 */
	public static void onChange(JTextComponent component, ChangeListener listener) {
		addChangeListener(component, listener);
	}
}
