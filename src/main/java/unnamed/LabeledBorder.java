/*
 * Wraps another border and draws a component, such as a label, over its top edge. The wrapped
 * border is shifted down by half the label's height, and the label is painted at the top-left
 * through a renderer pane. The insets leave room for the label above the content.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.Border;

/** A border with a component as its title: the component is painted over the top edge of the border, at its left. */
public class LabeledBorder implements Border {

	private static final int OFFSET = 5;

	private final JComponent label;
	private final JComponent container;
	private final Border border;
	private final CellRendererPane rendererPane = new CellRendererPane();

	public LabeledBorder(JComponent label, JComponent container, Border border) {
		this.label = label;
		this.container = container;
		this.border = border;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Dimension size = label.getPreferredSize();
		// With a label 20 pixels high, the wrapped border starts 10 pixels below y and loses 10
		// pixels of height, so its top edge runs through the label's middle.
		int top = size.height / 2;
		border.paintBorder(c, g, x, y + top, width, height - top);
		// The renderer pane paints the label without the label being one of the container's
		// children. It is placed OFFSET pixels in from the left edge.
		rendererPane.paintComponent(g, label, container, x + OFFSET, y, size.width, size.height);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		Insets insets = border.getBorderInsets(c);
		int height = label.getPreferredSize().height;
		// The top inset is whichever is larger, the wrapped border's top or the label's height,
		// plus 2, so the content starts below the label.
		return new Insets(Math.max(insets.top, height) + 2, insets.left, insets.bottom, insets.right);
	}

	@Override
	public boolean isBorderOpaque() {
		// The area around the label and above the shifted border is left unpainted.
		return false;
	}
}
