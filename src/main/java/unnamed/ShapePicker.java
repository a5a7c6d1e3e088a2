package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jogamp.vecmath.Matrix4d;

import geometry.Point3;

/**
 * Picks the shapes of a document with the mouse in its view: the shape under the cursor is hovered and knows the part
 * of it there, a press selects that shape and makes the view's node the active tool's, and a drag edits the part
 * pressed. The press, drag and release place the shape the document is turned to while it is being made; once it is
 * placed, the press takes its handle under the mouse, and the drag and release edit the shape through that handle.
 */
public class ShapePicker extends MouseAdapter {

	/** How near to a point, in pixels, the mouse takes it. */
	private static final double TOLERANCE = 6;

	private final EditableDocument document;
	private final DocumentView view;
	private final Node2 node = new Node2();
	private final ActionEvent2 gesture = new ActionEvent2();
	private SolidBase pressed;
	/** The shape being made, which the presses, drags and release place until it is placed. */
	private ShapeBase placing;
	/** The placed shape whose handle was pressed, which the drags and release edit through that handle. */
	private ShapeBase editing;

	public ShapePicker(EditableDocument document, DocumentView view) {
		this.document = document;
		this.view = view;
		view.addMouseListener(this);
		view.addMouseMotionListener(this);
	}

	/** The node of the view: its projection follows the view's camera, zoom and size. */
	public Node2 getNode() {
		Matrix4d worldToView = new Matrix4d();
		view.getViewTransform().get(worldToView);
		node.setView(worldToView, 100 * view.getZoom(), view.getWidth(), view.getHeight());
		return node;
	}

	private List<SolidBase> shapes() {
		List<SolidBase> shapes = new ArrayList<>();
		for (Object element : document.getElements())
			if (element instanceof SolidBase shape && shape.isPickable())
				shapes.add(shape);
		return shapes;
	}

	/** The part of the shape under the screen point: a point, a side, or a face as the shape's pickVertex finds it. */
	private static HitResult hit(SolidBase shape, int x, int y, Node2 node) {
		int index = shape.pickIndex(x, y, node, null, TOLERANCE);
		if (index >= 0)
			return new HitResult(HitKind.VERTEX, index, HitSpace.SCENE);
		index = shape.pickEdge(x, y, node, null, TOLERANCE);
		if (index >= 0)
			return new HitResult(HitKind.EDGE, index, HitSpace.SCENE);
		index = shape.pickVertex(x, y, node, null, TOLERANCE);
		return index >= 0 ? new HitResult(HitKind.FACE, index, HitSpace.SCENE) : null;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		Node2 current = getNode();
		current.setCursor(current.fromScreen(e.getX(), e.getY(), 0));
		boolean found = false;
		for (SolidBase shape : shapes()) {
			HitResult hit = found ? null : hit(shape, e.getX(), e.getY(), current);
			found |= hit != null;
			shape.setHovered(hit != null);
			shape.setHitResult(hit);
		}
		document.repaint();
	}

	/** Selects the shape under the mouse, the others no longer; the shape takes the scene's lock. */
	@Override
	public void mousePressed(MouseEvent e) {
		mouseMoved(e);
		pressed = null;
		for (SolidBase shape : shapes()) {
			boolean picked = shape.isHovered();
			shape.setSelected(picked);
			shape.setHighlighted(picked);
			shape.setLocked(EditableDocument.isSceneLocked());
			if (picked) {
				pressed = shape;
				HitResult hit = shape.findHitResult();
				if (hit.kind == HitKind.VERTEX)
					shape.setSelectedIndex(hit.index, true);
			}
		}
		ActiveTool.setCurrent(new ActiveTool(node));
		gesture.x = gesture.pressX = e.getX();
		gesture.y = gesture.pressY = e.getY();
		gesture.active = true;
		gesture.modifierDown = e.isShiftDown();
		// the shape the view is turned to takes the press: while it is being made it is placed, else its handle is edited
		placing = null;
		editing = null;
		if (document.getFocused() instanceof ShapeBase shape) {
			Node2 current = getNode();
			Point3 at = current.fromScreen(e.getX(), e.getY(), 0);
			if (!shape.isValid() && shape.acceptsClick(ShapeOverlay.getInstance(), current)) {
				placing = shape;
				shape.onPressAt(ShapeOverlay.getInstance(), current, gesture, e.getX(), e.getY(), at, e.isShiftDown(), null);
			} else {
				editing = shape;
				shape.selectHandle(e.getX(), e.getY(), current, TOLERANCE);
				shape.onPressPoint(ShapeOverlay.getInstance(), current, gesture, e.getX(), e.getY(), at, e.isShiftDown(), null);
			}
		}
		document.repaint();
	}

	/** Drags the selected joints, and the face or the point of the pressed shape, to the mouse, unless locked. */
	@Override
	public void mouseDragged(MouseEvent e) {
		Node2 current = getNode();
		if (placing != null) {
			placing.onDrag(ShapeOverlay.getInstance(), current, current.fromScreen(e.getX(), e.getY(), 0),
					current.directionAt(e.getX(), e.getY(), null), null, e.isShiftDown());
			document.repaint();
		}
		editHandle(e);
		// the selected joints move in the frame of the node's joint, from the gesture's last point to the mouse
		for (BaseShape joint : document.getSelection())
			if (!joint.isLocked() && joint.selectAt(ShapeOverlay.getInstance(), current, gesture, e.getX(), e.getY(),
					current.fromScreen(e.getX(), e.getY(), 0), e.isShiftDown(), null))
				document.repaint();
		gesture.x = e.getX();
		gesture.y = e.getY();
		if (pressed == null || pressed.isLocked())
			return;
		HitResult hit = pressed.findHitResult();
		boolean left = SwingUtilities.isLeftMouseButton(e);
		boolean edited = hit.kind == HitKind.FACE
				? pressed.handleFaceEdit(pressed.getCamera(), current, gesture, gesture.pressX, gesture.pressY,
						current.fromScreen(e.getX(), e.getY(), 0), left, null)
				: pressed.handleVertexEdit(pressed.getCamera(), current, gesture, gesture.pressX, gesture.pressY,
						current.fromScreen(e.getX(), e.getY(), 0), left, null);
		if (edited) {
			pressed.refreshGeometry();
			document.repaint();
		}
	}

	/** Hands the mouse point to the handle of the placed shape that was pressed. */
	private void editHandle(MouseEvent e) {
		if (editing != null) {
			Node2 current = getNode();
			editing.onPressPoint(ShapeOverlay.getInstance(), current, gesture, e.getX(), e.getY(),
					current.fromScreen(e.getX(), e.getY(), 0), e.isShiftDown(), null);
			document.repaint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		gesture.active = false;
		editHandle(e);
		editing = null;
		if (placing != null) {
			Node2 current = getNode();
			placing.onRelease(ShapeOverlay.getInstance(), current, gesture, e.getX(), e.getY(),
					current.fromScreen(e.getX(), e.getY(), 0), e.isShiftDown(), null);
			placing.createItemOnPlace();
			placing = null;
			document.repaint();
		}
	}
}
