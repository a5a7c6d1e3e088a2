package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TreeViewModesTest {

	/** The modes make the current shape the joint the tree view stands for, flipped and with its axes as the options say. */
	@Test
	void theModesMakeTheCurrentShapeTheJoint() {
		Owner treeView = new Owner();
		BaseShape shape = new BaseShape();
		treeView.setSelection(Set.of(shape), null, false);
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
		treeView.setViewOption(shape.getTypeCode(), false);
		assertFalse(treeView.getView().getFilter().test(shape));
	}

	/**
	 * A drag in the window's viewer moves its selected joint through the viewer's node, whose owner is the tree view
	 * with the key the modes made (MainWindow2, which sets the owner, stops at its string table); the overlay the
	 * joint is moved in stops at its emptied string table.
	 */
	@Test
	void aDragInTheViewerMovesTheSelectedJoint() {
		Owner treeView = new Owner();
		BaseShape shape = new BaseShape();
		ViewerDocument viewer = new ViewerDocument(null, null, RefreshMode.MANUAL, true, null);
		viewer.getNode().setOwner(treeView);
		viewer.setSelection(Set.of(shape), null, false);
		treeView.setSelection(Set.of(shape), null, false);
		treeView.applyOptions();
		assertEquals(shape.getTypeName(), ((Owner) viewer.getNode().getOwner()).getKey());

		Throwable stop = assertThrows(ExceptionInInitializerError.class, () -> viewer.getView3D().dispatchEvent(new MouseEvent(
				viewer.getView3D(), MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1)));
		assertTrue(Arrays.stream(stop.getCause().getStackTrace()).anyMatch(e -> e.getClassName().equals(ShapeOverlay.class.getName())));
		assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(e -> e.getMethodName().equals("mouseDragged")));

		shape.setLocked(true);
		assertDoesNotThrow(() -> viewer.getView3D().dispatchEvent(new MouseEvent(viewer.getView3D(), MouseEvent.MOUSE_DRAGGED, 0,
				InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1)), "a locked joint is not moved");
	}
}
