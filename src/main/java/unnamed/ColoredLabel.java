package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;

/** A pop-up label shown at a place of the main window, in a color of its own. */
public class ColoredLabel extends JLabel implements Overlay {

	private static final long serialVersionUID = 1L;

	public ColoredLabel(String text, int x, int y) {
		super(text);
		setLocation(x, y);
		// The size is fixed here, so later text changes do not resize the label.
		setSize(getPreferredSize());
	}

	public void setColor(Color color) {
		setForeground(color);
	}

	@Override
	public Component getComponent() {
		return this;
	}
}
