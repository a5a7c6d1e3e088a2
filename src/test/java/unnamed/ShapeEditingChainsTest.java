package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Matrix4d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import geometry.Point2;
import geometry.Point3;
import geometry.Point3f;
import geometry.Transform2;
import geometry.Vector3d;

/** Edits, picks, ids, events and coordinates of the shapes, each followed from its cause to its effect. */
class ShapeEditingChainsTest {

	@AfterEach
	void reset() {
		ActiveTool.setCurrent(null);
		EditableDocument.setSceneLocked(false);
		RepaintManager.setCurrentManager(null);
	}

	/** A polygon that is picked by its points and by the middles of its sides; what the tests don't run is left out. */
	private static class Polygon extends SolidBase {
		public int pickIndex(int x, int y, Node2 parent, Point3 eye, double tolerance) {
			return PickUtil.pick(x, y, getEdgePoints(getPointList(true), getFrame()), null, parent, tolerance);
		}

		public int pickEdge(int x, int y, Node2 parent, Point3 eye, double tolerance) {
			List<Point3f> points = getPointList(false);
			List<Point3> middles = new ArrayList<>();
			for (int i = 0; i < points.size(); i++)
				middles.add(new Point3(Rounding.midpoint(points.get(i), points.get((i + 1) % points.size()))));
			return PickUtil.pick(x, y, middles, null, parent, tolerance);
		}

		public int pickVertex(int x, int y, Node2 parent, Point3 eye, double tolerance) {
			return -1;
		}

		public void refreshGeometry() {
		}

		public List<Point3f> getOutlinePoints(int index, boolean local) { return null; }
		public Point3f getPoint(int index, boolean local) { return null; }
		public Point3f[] getEdgeEnds(int index, boolean local) { return null; }
		public List<Point2> getPlanPoints() { return null; }
		public void rebuild() { }
		public void setTransform(Transform2 m) { }
		public HitRecord pick(Point3 origin, Vector3d vector) { return null; }
		public boolean parseSettings(String text) { return false; }
		public List<String> getDescription() { return null; }
		public boolean handleVertexEdit(ShapeOverlay overlay, Node2 parent, ActionEvent2 fb, int pixelX0, int pixelY0,
				Point3 cc, boolean leftClick, Document4 doc) { return false; }
		public void insertVertex(ShapeOverlay parent, int index, boolean execute) { }
		public void removeVertex(ShapeOverlay parent, int index, boolean execute) { }
		public Object getGeometry() { return null; }
		public BranchGroup createNode(Node2 parent) { return null; }
		public MeshData buildMesh(boolean buildIndices, boolean calcNormals, double resolution, int textureMode,
				double unitScale, boolean exportNormals, boolean encodePaths) { return null; }
		public boolean writeBinary(ByteBuffer output) { return false; }
	}

	private static SolidBase square() {
		SolidBase shape = new Polygon();
		shape.setShape(List.of(new Point3f(0, 0, 0), new Point3f(1, 0, 0), new Point3f(1, 1, 0), new Point3f(0, 1, 0)), null);
		return shape;
	}

	@Test
	void movedSegmentPointChangesTheShapesPoints() {
		SolidBase shape = square();
		shape.segments.move(2, new Point3(2, 2, 0), shape.getWorldTransform(), shape.getParentFrame(), false, false, true,
				shape.axis);
		assertEquals(new Point3f(2, 2, 0), shape.getPointList(true).get(2));
		shape.segments.move(1, new Point3(5, 5, 0), shape.getWorldTransform(), shape.getParentFrame(), true, false, true,
				shape.axis);
		assertEquals(new Point3f(1, 0, 0), shape.getPointList(true).get(1), "a frozen shape stays");
	}

	/** The pixel of the document point in a view of the size, as the view's node projects it untouched. */
	private static MouseEvent mouse(JComponent view, int id, Point3 point) {
		Node2 node = new Node2();
		node.setView(identity(), 100, view.getWidth(), view.getHeight());
		geometry.Point2 p = node.toScreen(point);
		return new MouseEvent(view, id, 0, 0, (int) Math.round(p.x), (int) Math.round(p.y), 1, false, MouseEvent.BUTTON1);
	}

	private static Matrix4d identity() {
		Matrix4d m = new Matrix4d();
		m.setIdentity();
		return m;
	}

	@Test
	void hoveringAndPressingAShapeInTheViewSetItsStateAndTheActiveTool() {
		EditableDocument document = new EditableDocument(null);
		document.setSize(800, 600);
		document.doLayout();
		JComponent view = document.getView();
		SolidBase shape = square(), other = square();
		other.setMatrix(new geometry.Transform2(new org.jogamp.vecmath.Matrix4f(1, 0, 0, 3, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1)));
		document.addElement(shape);
		document.addElement(other);
		EditableDocument.setSceneLocked(true);

		view.dispatchEvent(mouse(view, MouseEvent.MOUSE_MOVED, new Point3(1, 1, 0)));
		assertTrue(shape.isHovered());
		assertEquals(HitKind.VERTEX, shape.findHitResult().kind);
		assertEquals(2, shape.findHitResult().index);
		assertFalse(other.isHovered());
		assertNull(other.findHitResult());

		view.dispatchEvent(mouse(view, MouseEvent.MOUSE_PRESSED, new Point3(1, 1, 0)));
		assertTrue(shape.isSelected() && shape.isHighlighted());
		assertEquals(2, shape.getActiveIndex());
		assertFalse(other.isSelected());
		assertTrue(shape.isLocked(), "the shape takes the scene's lock");
		assertTrue(ActiveTool.getCurrent() != null && ActiveTool.getCurrent().getTarget() != null);

		view.dispatchEvent(mouse(view, MouseEvent.MOUSE_MOVED, new Point3(0.5, 0, 0)));
		assertEquals(HitKind.EDGE, shape.findHitResult().kind);
		assertEquals(0, shape.findHitResult().index);
	}

	@Test
	void shapeValueChangesRedrawTheDocumentThatShowsTheShape() {
		List<JComponent> dirty = new ArrayList<>();
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				dirty.add(c);
			}
		});
		EditableDocument document = new EditableDocument(null);
		SolidBase solid = square();
		ShapeBase shape = new CylinderShape(null, null);
		document.addElement(solid);
		document.addElement(shape);
		dirty.clear();
		solid.setSelectedIndex(1, true);
		assertTrue(dirty.contains(document));
		dirty.clear();
		shape.setField(RadialMeasure.RADIUS, 2.0, false);
		assertTrue(dirty.contains(document));
	}

	@Test
	void shapesMadeInOneMillisecondGetDistinctIds() {
		ShapeBase shape = new CylinderShape(null, null);
		long first = shape.generateId(), second = shape.generateId();
		assertNotEquals(first, second);
		assertTrue(second >= System.currentTimeMillis() - 1000, "ids stay times");
	}

	@Test
	void structureChangeOfAnImportedElementRefreshesTheLayoutTree() {
		Layout layout = new Layout();
		ElementRoot root = layout.getRoot();
		TreeModel model = new TreeModel(root.getView(), new String[] { "Name" });
		ElementTreeTable tree = new ElementTreeTable(root, model, null, false, 0, new PropertyMap(), new PropertyMap(),
				new ArrayList<>(), new PropertyMap());
		tree.setRootVisible(true);
		Bookmark tags = layout.createElement("tags", "Tags", 0L, new PropertyMap()).getBookmark();
		int before = tree.getRowCount();
		tags.getScaleBounds().fireChange(ChangeType.STRUCTURE_MODIFIED, tags, false, null);
		assertEquals(before + 1, tree.getRowCount(), "the new element is shown");
	}

	@Test
	void importDocumentIsHeldByTheLayoutAndItsElement() {
		Layout layout = new Layout();
		Document2 document = layout.createDocument("dac", "Imported", 0L, new PropertyMap());
		assertSame(layout.getDefaultRoot(), document.getParent());
		assertTrue(layout.getDefaultRoot().getChildren().contains(document));
		ElementView element = (ElementView) root(layout).getChildren().get(0);
		assertSame(document.getBookmark(), element.getBookmark());
		assertTrue(layout.getJoints().contains(document), "the document can be selected as the joint");
	}

	private static TreeNode root(Layout layout) {
		return layout.getRoot().getView();
	}

	@Test
	void contourViewPointsAreInTheDocumentsCoordinates() {
		ConnectOptions options = new ConnectOptions();
		Matrix4d toUser = identity();
		toUser.setTranslation(new org.jogamp.vecmath.Vector3d(1, 2, 3));
		options.setUserTransform(toUser);
		Connection2 contour = new Connection2(null, options);
		List<Point3> points = contour.toViewPoints(List.of(new Point3f(1, 2, 3)));
		assertEquals(new Point3(0, 0, 0), points.get(0));
	}
}
