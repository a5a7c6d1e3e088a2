package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/** A window over the main frame that shows a picture of a view's content, as it is now. */
public class MainWindow extends JDialog {

	private static final long serialVersionUID = 1L;

	private final transient Object host;

	/** The window of a document of the workspace. */
	public MainWindow(JFrame owner, Component content, Workspace host) {
		this(owner, content, (Object) host);
	}

	/** The window of a viewer of the application. */
	public MainWindow(JFrame owner, Component content, AppContext2 host) {
		this(owner, content, (Object) host);
	}

	private MainWindow(JFrame owner, Component content, Object host) {
		super(owner, content != null && content.getName() != null ? content.getName() : "");
		this.host = host;
		setLayout(new BorderLayout());
		add(new JScrollPane(new JLabel(new ImageIcon(snapshot(content)))), BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}

	/** What the window belongs to: the workspace or the application. */
	public Object getHost() {
		return host;
	}

	/** A picture of the component at its current size; an empty one where it has no size. */
	static BufferedImage snapshot(Component content) {
		int width = content != null ? Math.max(1, content.getWidth()) : 1;
		int height = content != null ? Math.max(1, content.getHeight()) : 1;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		if (content != null && content.getWidth() > 0 && content.getHeight() > 0) {
			java.awt.Graphics2D g = image.createGraphics();
			content.paint(g);
			g.dispose();
		}
		return image;
	}
}
