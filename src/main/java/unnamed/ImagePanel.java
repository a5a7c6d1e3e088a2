package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/** Shows an image scaled to fit the panel, centred; its title is the panel's name, its description the tool tip. */
public class ImagePanel extends JPanel implements MouseListener, MouseMotionListener {

	private static final long serialVersionUID = 1L;

	private BufferedImage image;

	private final List<ImageLayer> layers = new ArrayList<>();

	public ImagePanel(BufferedImage image, String title, String description) {
		// The title is kept only as the component's name.
		setName(title);
		if (description != null && !description.isEmpty())
			setToolTipText(description);
		// Sets the preferred size before the listeners are added.
		setImage(image);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/** A panel with the background colour. */
	public ImagePanel(BufferedImage image, String title, String description, Color background) {
		this(image, title, description);
		setBackground(background);
	}

	public void setImage(PixelGrid pixels) {
		setImage(pixels.toImage());
	}

	/** Puts the layer at the index of the layers drawn over the image, and repaints where asked. */
	public void addLayer(int index, ImageLayer layer, boolean repaint) {
		// An index beyond the end appends the layer; a negative index throws.
		layers.add(Math.min(index, layers.size()), layer);
		if (repaint)
			repaint();
	}

	/** Removes the layers. */
	public void clear() {
		layers.clear();
		repaint();
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		if (image != null)
			setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
		repaint();
	}

	public BufferedImage getImage() {
		return image;
	}

	/** The transform from the image's pixels to the panel: scaled to fit and centred. */
	protected AffineTransform createTransform() {
		// Before the panel has a size, or without an image, the identity transform is used.
		if (image == null || getWidth() <= 0 || getHeight() <= 0)
			return new AffineTransform();
		// For a panel of 800 by 600 and an image of 400 by 400, the scale is 1.5 and the offset is
		// (100, 0).
		double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
		AffineTransform transform = AffineTransform.getTranslateInstance((getWidth() - image.getWidth() * scale) / 2,
				(getHeight() - image.getHeight() * scale) / 2);
		// Scaling comes after the translation here, so image points are scaled first, then moved.
		transform.scale(scale, scale);
		return transform;
	}

	/** The current transform from the image's pixels to the panel. */
	public AffineTransform getTransform() {
		// Computed anew on each call, so it follows the panel's current size.
		return createTransform();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// super clears the background first; the image and layers are drawn by update.
		update(g);
	}

	/** Draws the image; subclasses draw over it. */
	@Override
	public void update(Graphics g) {
		if (image != null)
			((Graphics2D) g).drawImage(image, createTransform(), null);
		if (image != null && !layers.isEmpty()) {
			// A copy of the graphics keeps the layer transform and strokes from reaching the
			// caller's graphics.
			Graphics2D g2 = (Graphics2D) g.create();
			// Layers draw in image pixels; this transform maps them onto the panel.
			g2.transform(createTransform());
			for (ImageLayer layer : layers)
				layer.paint(g2);
			g2.dispose();
		}
	}

	/**
	 * The panel listens to itself; these handlers do nothing unless a subclass overrides them.
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
