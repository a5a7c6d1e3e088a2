package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The banner at the top of a window: the window's title on a light background.
 */
public class HeaderPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();

	public HeaderPanel() {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		// Keeps the label's own font family and only makes it bold at 14 points.
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
		add(titleLabel, BorderLayout.CENTER);
	}

	/** A banner along the top of a window (horizontal), or down its side, which carries no title. */
	public HeaderPanel(boolean horizontal) {
		this();
		// A side banner keeps the label in the layout but hides it, so no title shows.
		titleLabel.setVisible(horizontal);
	}

	@Override
	public void addNotify() {
		// The window ancestor is only known once the panel is in a window, so the title is read
		// here; a later title change is not picked up.
		super.addNotify();
		Window window = SwingUtilities.getWindowAncestor(this);
		// Only dialogs and frames have titles; in any other window the label keeps its text.
		if (window instanceof Dialog dialog) {
			titleLabel.setText(dialog.getTitle());
		} else if (window instanceof Frame frame) {
			titleLabel.setText(frame.getTitle());
		}
	}
}
