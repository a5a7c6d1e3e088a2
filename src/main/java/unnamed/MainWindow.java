package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/** A window over the main frame that shows a picture of a view's content, as it is now. */
public class MainWindow extends JDialog implements ViewComponent {

	private static final long serialVersionUID = 1L;

	/** The transform from the picture's pixels to the canvas, as the canvas last drew it. */
	AffineTransform transform = new AffineTransform();
	/** The tools drawn over the picture, and the one the mouse works with. */
	final List<Tool> tools = new ArrayList<>();
	/**
	 * Starts as the point tool, the only tool the constructor adds.
	 */
	Tool activeTool;
	/** Whether the active tool was picked as a handle rather than used to pick. */
	boolean handleActive;
	/** The canvas that shows the picture. */
	ImagePanel navigator;
	private Tool selection;
	/**
	 * Empty and never reassigned in this class; getFlags returns this shared array itself.
	 */
	private static String[] flags = new String[0];

	/** The window of a document of the workspace. */
	public MainWindow(JFrame owner, Component content, Workspace host) {
		// The cast to Object selects the private constructor instead of this one again.
		this(owner, content, (Object) host);
	}

	/** The window of a viewer of the application. */
	public MainWindow(JFrame owner, Component content, AppContext2 host) {
		// The cast to Object selects the private constructor instead of this one again.
		this(owner, content, (Object) host);
	}

	/** The window follows its host's refresh: the workspace's, or the application's as one of its views. */
	private MainWindow(JFrame owner, Component content, Object host) {
		// A null content, or one without a name, gives an empty title.
		super(owner, content != null && content.getName() != null ? content.getName() : "");
		// A null host registers nothing, so the window then gets no refresh from outside.
		if (host instanceof Workspace workspace)
			workspace.addView(this::refresh);
		else if (host instanceof AppContext2 app)
			app.registerView(this);
		setLayout(new BorderLayout());
		// The picture is taken once, here; refresh redraws it but never takes a new one.
		BufferedImage image = snapshot(content);
		tools.add(new PointTool());
		activeTool = tools.get(0);
		navigator = new GraphCanvas(this, image, getTitle(), "");
		add(new JScrollPane(navigator), BorderLayout.CENTER);
		JButton save = new JButton(Messages.get("Save image..."));
		// Saves the picture taken at construction.
		save.addActionListener(e -> new ImageSaveDialog(this, image, AppContext3.getInstance()).setVisible(true));
		add(save, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/** A picture of the component at its current size; an empty one where it has no size. */
	static BufferedImage snapshot(Component content) {
		// Each side is at least 1 because BufferedImage rejects 0; a component of size 0 gives a 1
		// by 1 black picture.
		int width = content != null ? Math.max(1, content.getWidth()) : 1;
		int height = content != null ? Math.max(1, content.getHeight()) : 1;
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// Painting is skipped unless both sides are positive.
		if (content != null && content.getWidth() > 0 && content.getHeight() > 0) {
			Graphics2D g = image.createGraphics();
			content.paint(g);
			// Frees the graphics made here; the image keeps what was drawn.
			g.dispose();
		}
		return image;
	}

	public static String[] getFlags() {
		return flags;
	}

	/** Makes what a tool picked the selection. */
	public void select(Tool state) {
		selection = state;
	}

	public Tool getSelection() {
		return selection;
	}

	/** Ends the use of the active handle and clears the selection. */
	public void clearSelection() {
		selection = null;
		handleActive = false;
		// Every tool is reset, not only the active one.
		for (Tool tool : tools)
			tool.reset();
	}

	/** Draws the picture and its tools again. */
	public void repaintAll() {
		// The host's refresh is registered before the canvas is made, so a refresh during
		// construction finds it null.
		if (navigator != null)
			navigator.repaint();
		repaint();
	}

	/** Names the file the picture was saved to in the window's title. */
	public void addFile(Path file) {
		// Only the file name becomes the title, without its folder.
		setTitle(file.getFileName().toString());
	}

	/** Shows the window's content again. */
	public void refresh() {
		revalidate();
		repaintAll();
	}
}
