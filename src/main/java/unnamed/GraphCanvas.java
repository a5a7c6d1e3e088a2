package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * <code>GraphCanvas</code> is a subclass of <code>ImagePanel</code> that draws
 * the tools over a background image.
 */
final class GraphCanvas extends ImagePanel {
	final MainWindow owner;

	/**
	 * 
	 * Creates the canvas for the given window and image.
	 */
	GraphCanvas(MainWindow owner, BufferedImage img, String title, String description) {
		super(img, title, description);
		this.owner = owner;
	}

	/**
	 * Draws the tools over the background image.
	 * 
	 * @see unnamed.ImagePanel
	 */
	@Override
	public void update(Graphics g) {
		super.update(g);
		final Point m = getMousePosition();
		owner.transform = createTransform();

		// draw the tools
		for (final Tool tool : owner.tools) {
			if (tool instanceof PointTool && m != null) {
				// update coordinates of the tool according to the current
				// transform
				Point2D.Double translation = new Point2D.Double(m.getX(), m.getY());
				Point2D invTranslation = new Point2D.Double();
				try {
					invTranslation = owner.transform.inverseTransform(translation, null);
				} catch (NoninvertibleTransformException ex) {
					Log.log.error(ex);
				}
				((PointTool)tool).setHover(invTranslation);
			}
			final boolean active = owner.activeTool == tool && tool.isEnabled();
			tool.draw(g, owner.transform, active);
		}
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
		if (owner.activeTool != null) {
			owner.activeTool.reset();
		}
		revalidate();
		repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		final AffineTransform trans = owner.navigator.getTransform();

		if (owner.activeTool == null) {
			activateHandle();
		} else if (!owner.handleActive) {
			owner.select(owner.activeTool.getState());
			owner.activeTool.reset();
			if (owner.activeTool instanceof PointTool) {
				Point2D translation = new Point2D.Double(e.getX(), e.getY());
				try {
					translation = trans.inverseTransform(translation, null);
				} catch (NoninvertibleTransformException ex) {
					Log.log.error(ex);
				}
				((PointTool) owner.activeTool).onClick(translation);
			}
		} else if (!activateHandle()) {
			owner.clearSelection();
		}
		owner.repaintAll();
	}

	/**
	 * Selects the first enabled and selectable tool as the active handle.
	 * 
	 * @return <code>true</code> if an available handle was found,
	 *         <code>false</code> otherwise
	 */
	private boolean activateHandle() {
		// select the next available handle
		for (final Tool tool : owner.tools) {
			if (!tool.isEnabled() || !tool.isSelectable()) {
				continue;
			}
			owner.activeTool = tool;
			// mark the handle as active
			owner.handleActive = true;
			tool.activate();
			return true;
		}
		return false;
	}

}
