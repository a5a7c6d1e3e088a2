/*
 * Turns a click on the import dialog's image panel into a heading. The click is mapped back to
 * image pixels and clamped to the image width. It is then marked by the dialog's image layer and
 * stored as an angle, and the dialog rechecks its input.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import c.ImagePoint;

/** A click on the panorama sets the import's heading: the column clicked, as the share of a full turn. */
public class ImageMouseHandler extends MouseAdapter {

	private final ImportDialog2 dialog;
	private final BufferedImage image;

	public ImageMouseHandler(ImportDialog2 dialog, BufferedImage image) {
		this.dialog = dialog;
		this.image = image;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (!(e.getSource() instanceof ImagePanel) || dialog.imageLayer == null)
			return;
		ImagePanel panel = (ImagePanel) e.getSource();
		Point2D pixel;
		try {
			pixel = panel.getTransform().inverseTransform(e.getPoint(), null);
		} catch (NoninvertibleTransformException ex) {
			return;
		}
		double x = Math.max(0, Math.min(image.getWidth(), pixel.getX()));
		dialog.imageLayer.setCenter(new ImagePoint(x, image.getHeight() / 2));
		// The column's share of the width becomes radians: on a 4000-pixel-wide image, x = 1000
		// gives 2π·1000/4000 = π/2.
		dialog.rotationZ = 2 * Math.PI * x / image.getWidth();
		panel.repaint();
		dialog.validateInput();
	}
}
