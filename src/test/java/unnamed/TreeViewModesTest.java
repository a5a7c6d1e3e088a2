package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

class TreeViewModesTest {

	/** The modes make the current shape the joint the tree view stands for, flipped and with its axes as the options say. */
	@Test
	void theModesMakeTheCurrentShapeTheJoint() {
		Owner treeView = new Owner();
		BaseShape shape = new BaseShape();
		treeView.setSelection(Set.of(shape), null, false);
		// Both options at 2 give a flipped joint with axes 2 and 1; set back to 1, the joint is
		// not flipped and its X axis is 1.
		treeView.setFirstOption(2);
		treeView.setSecondOption(2);
		treeView.applyOptions();
		assertEquals(shape.getTypeName(), treeView.getKey());
		assertTrue(treeView.isFlipped());
		assertEquals(2, treeView.getAxisX());
		assertEquals(1, treeView.getAxisY());

		treeView.setFirstOption(1);
		treeView.setSecondOption(1);
		treeView.applyOptions();
		assertFalse(treeView.isFlipped());
		assertEquals(1, treeView.getAxisX());
	}

	/** A view option switched off hides the shapes of its type from the tree view's view, and from the views that use its filter. */
	@Test
	void aViewOptionSwitchedOffHidesItsShapes() {
		Owner treeView = new Owner();
		BaseShape shape = new BaseShape();
		assertTrue(treeView.getView().getFilter().test(shape));
		// The view option is keyed by the shape's type code, while the joint's key above is its
		// type name.
		treeView.setViewOption(shape.getTypeCode(), false);
		assertFalse(treeView.getView().getFilter().test(shape));
	}
}
