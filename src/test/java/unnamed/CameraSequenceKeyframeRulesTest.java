/*
 * Tests, against application state shared through AppContext4 and ServiceRegistry, the coordinate,
 * column and keyframe rules that the keyframe selector and the camera sequence editor depend on.
 * Tests that change that shared state put it back: the user transform is reset to identity after
 * every test, and an attached column is detached in a finally block. The other tests build their
 * own columns, keyframes, text fields and entries and check them directly.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import geometry.Point3;
import geometry.Transform;

/** The rules that the keyframe selector and the camera sequence editor rest on. */
class CameraSequenceKeyframeRulesTest {

	/**
	 * Runs after each test, so that a translation set by one test does not shift the display
	 * coordinates seen by the next.
	 */
	@AfterEach
	void resetUserTransform() {
		Matrix4d identity = new Matrix4d();
		identity.setIdentity();
		AppContext4.getConnectOptions().setUserTransform(identity);
	}

	@Test
	void displayedPositionsGoBackToTheDocumentsCoordinates() {
		Matrix4d shift = new Matrix4d();
		shift.setIdentity();
		// With this shift, a document point (1, 2, 3) is shown at (101, -18, 8), and fromDisplay
		// subtracts the shift again.
		shift.setTranslation(new Vector3d(100, -20, 5));
		AppContext4.getConnectOptions().setUserTransform(shift);
		ExportKey converter = ServiceRegistry.getInstance().getCoordinateConverter();

		Point3 shown = converter.toDisplay(1, 2, 3, true);
		assertEquals(new Point3(101, -18, 8), shown);
		assertEquals(new Point3(1, 2, 3), converter.fromDisplay(shown.x, shown.y, shown.z, true));
		Vector3 fromFactory = AppContext4.getInstance().getPointFactory().fromDisplay(101, -18, 8, true);
		assertEquals(1, fromFactory.x, 1e-5);
		assertEquals(3, fromFactory.z, 1e-5);
	}

	@Test
	void aColumnOfTheProjectsDocumentsIsABalanceOfTheDataModel() {
		Layout layout = AppContext4.getConnectOptions().getLayout();
		Column column = new Column(0, 0, 0, 1, 1, 1, 1);
		layout.attachColumn(column, layout.getDefaultRoot(), null);
		try {
			assertTrue(new MainFrame().getDataModel().getBalances().contains(column));
		} finally {
			// Detaches the column even when the assertion fails, so the shared layout's default
			// root keeps only the columns it had before.
			layout.getDefaultRoot().getColumns().remove(column);
		}
	}

	@Test
	void movingABalanceKeepsItsStateAndResettingItRestoresIt() {
		Column column = new Column(0, 0, 0, 1, 1, 1, 1);
		column.getPropertyMap().put("colour", "red");
		// The base state is taken while colour is red, so the later reset that uses it can bring
		// red back.
		PropertyMap base = column.getBaseState();
		column.getPropertyMap().put("colour", "blue");
		Transform moved = new Transform();
		// A quarter turn makes m00, the cosine of the angle, zero, and the translation puts 4 in
		// m03.
		moved.rotZ(Math.PI / 2);
		moved.setTranslation(new Vector3d(4, 5, 6));

		column.applyTransform(moved, column.getPropertyMap(), false, true, true, true);
		assertEquals(4, column.getTransform().m03, 1e-6);
		assertEquals(0, column.getTransform().m00, 1e-6);
		assertEquals("blue", column.getPropertyMap().get("colour"));

		Transform identity = new Transform();
		// Passing the base state with the first flag true brings back both the untransformed
		// position and the captured colour.
		column.applyTransform(identity, base, true, true, true, true);
		assertEquals(0, column.getTransform().m03, 1e-6);
		assertEquals("red", column.getPropertyMap().get("colour"));
	}

	/** What CameraSequenceEditor.addRow reads of a keyframe that KeyframeSelector.saveTo left on a column with no elements. */
	@Test
	void aKeyframeOnAColumnWithNoElementsGetsItsRow() {
		Account2 keyframe = new Account2(new SaveCallback(), new Account());
		keyframe.setBalance(new Column(0, 0, 0, 1, 1, 1, 1));
		keyframe.setElement(null);
		assertNull(keyframe.getDetails().getLabel(), "an empty element cell");
		assertEquals(0, keyframe.getDetails().getValue());
	}

	/** The keyframe selector's position fields: a setText, or a typed text in place of the selected one, is one change with the new text. */
	@Test
	void aFieldsNewTextIsOneChange() {
		JTextField field = new JTextField("0.000");
		List<String> seen = new ArrayList<>();
		ComponentUtil.addChangeListener(field, e -> seen.add(((JTextField) e.getSource()).getText()));
		// setText replaces the whole content and replaceSelection swaps the selected text; each
		// must reach the listener as exactly one change carrying the resulting text.
		field.setText("2.5");
		field.selectAll();
		field.replaceSelection("4");
		assertEquals(List.of("2.5", "4"), seen);
	}

	@Test
	void theFirstChosenEntryBecomesTheParent() {
		SaveCallback sequence = new SaveCallback();
		Account2 entry = new Account2(sequence, new Account());
		Account2 first = new Account2(sequence, new Account());
		entry.addParent(first);
		entry.addParent(new Account2(sequence, new Account()));
		// Two parents were added, and committing keeps the first one added as the parent.
		entry.commitParents();
		assertSame(first, entry.getParent());

		entry.removeParent(first);
		// With the pending parents emptied before the commit, no parent is left.
		entry.getParents().clear();
		entry.commitParents();
		assertEquals(null, entry.getParent());
	}
}
