/*
 * Follows four chains through the shape code. A dragged line point is projected onto the plane of
 * a solid's axis, two ids are drawn back to back, a structure-change event adds a row to the
 * layout tree, and an imported document is attached under the layout's default root.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point3;
import geometry.Point3f;
import geometry.Vector3d;

/** Edits, ids, events and coordinates of the shapes, each followed from its cause to its effect. */
class ShapeEditingChainsTest {

	/** A dragged point of a solid's line (Prism's vertex edit) goes onto the plane of its axis; a frozen solid's stays. */
	@Test
	void aMovedPointOfTheLineStaysInThePlaneOfTheAxis() {
		Segments segments = new Segments();
		segments.setPoints("base", new ArrayList<>(List.of(new Point3f(0, 0, 0), new Point3f(1, 0, 0), new Point3f(1, 1, 0))));
		AxisFrame axis = new AxisFrame();
		// These axes place the line in the plane z = 0, so the point dragged to (2, 2, 5) lands at
		// (2, 2, 0).
		axis.setAxes(new Vector3d(1, 0, 0), new Vector3d(0, 0, 1), true, true);
		segments.move(2, new Point3(2, 2, 5), null, null, false, false, true, axis);
		assertEquals(new Point3f(2, 2, 0), segments.getPoints("base", null).get(2));
		// Here the fifth argument is true, which marks the solid as frozen, so the point keeps (1,
		// 0, 0).
		segments.move(1, new Point3(5, 5, 0), null, null, true, false, true, axis);
		assertEquals(new Point3f(1, 0, 0), segments.getPoints("base", null).get(1), "a frozen solid stays");
	}

	@Test
	void shapesMadeInOneMillisecondGetDistinctIds() {
		ShapeBase shape = new CylinderShape(null, null);
		// The two ids are drawn back to back, so they are likely to fall in the same millisecond.
		long first = shape.generateId(), second = shape.generateId();
		assertNotEquals(first, second);
	}

	@Test
	void structureChangeOfAnImportedElementRefreshesTheLayoutTree() {
		Layout layout = new Layout();
		ElementRoot root = layout.getRoot();
		TreeModel model = new TreeModel(root.getView(), new String[] { "Name" });
		ElementTreeTable tree = new ElementTreeTable(root, model, null, false, 0, new PropertyMap(), new PropertyMap(),
				new ArrayList<>(), new PropertyMap());
		// With the root shown, the row count includes the root.
		tree.setRootVisible(true);
		Bookmark tags = layout.createElement("tags", "Tags", 0L, new PropertyMap()).getBookmark();
		int before = tree.getRowCount();
		// The structure change fired on the new element's bookmark makes the tree add a row for
		// it.
		tags.getScaleBounds().fireChange(ChangeType.STRUCTURE_MODIFIED, tags, false, null);
		assertEquals(before + 1, tree.getRowCount(), "the new element is shown");
	}

	@Test
	void importDocumentIsHeldByTheLayoutAndItsElement() {
		Layout layout = new Layout();
		Document2 document = layout.createDocument("dac", "Imported", 0L, new PropertyMap());
		// The document is filed under the default root and also appears as an element view of the
		// layout's root.
		assertSame(layout.getDefaultRoot(), document.getParent());
		assertTrue(layout.getDefaultRoot().getChildren().contains(document));
		ElementView element = (ElementView) layout.getRoot().getView().getChildren().get(0);
		assertSame(document.getBookmark(), element.getBookmark());
		// Because the document is also listed among the joints, it can be chosen in the joint
		// selection.
		assertTrue(layout.getJoints().contains(document), "the document can be selected as the joint");
	}
}
