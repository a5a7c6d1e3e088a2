package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class Workspace5CreateModeTest {

	/** While the view settings lock the scene, no create mode applies and no shape is made. */
	@Test
	void aLockedSceneRefusesTheCreateMode() {
		AppContext2 app = new AppContext2();
		EditableDocument document = new EditableDocument(app);
		app.registerViewer(document);
		// The lock is static, so the finally clears it; left set, it would refuse create modes in
		// later tests run in the same JVM.
		EditableDocument.setSceneLocked(true);
		try {
			assertFalse(new Workspace5().applyCreateMode(Sphere.TYPE_ID, null));
		} finally {
			EditableDocument.setSceneLocked(false);
		}
	}

	/** The element table's rows show the getters of their elements, as the workspace fills them. */
	@Test
	void theElementTableShowsTheNamesOfTheElements() {
		Connection2 wall = new Connection2(null, null);
		wall.setName("wall");
		TreeNode root = new TreeNode(), row = new TreeNode();
		row.setValue(new NodeHolder(wall));
		root.add(row);
		// The column names are getter names: column 0 reads displayName and column 1 count, which
		// is 0 for a new Connection2.
		TreeModel model = new TreeModel(root, new String[] { "displayName", "count" });
		Object shown = model.getChild(model.getRoot(), 0);
		assertEquals("wall", model.getValueAt(shown, 0));
		assertEquals(0, model.getValueAt(shown, 1));
	}

	/** Picking an element selects it in the active document, and makes it what the step buttons move. */
	@Test
	void pickingAnElementSelectsItInTheDocumentAndAttachesTheTools() {
		AppContext2 app = new AppContext2();
		EditableDocument document = new EditableDocument(app);
		app.registerViewer(document);
		BaseShape shape = new BaseShape(app, new ConnectOptions());
		AppContext4.getInstance().select(shape);
		try {
			assertEquals(Set.of(shape), document.getSelection());
			assertSame(shape, AppContext4.getAttachment());
			assertSame(shape.getContext(), AppContext4.getOwner());
		} finally {
			// The attachment is static state, so selecting null here clears it for later tests;
			// the assert after the finally checks that it did.
			AppContext4.getInstance().select(null);
		}
		assertNull(AppContext4.getAttachment());
	}

	/** A fit's DELETE_ITEMS takes the items out of the active document and out of the layout of their options. */
	@Test
	void deletingItemsTakesThemOutOfTheDocumentAndTheLayout() {
		AppContext2 app = new AppContext2();
		EditableDocument document = new EditableDocument(app);
		app.registerViewer(document);
		ConnectOptions options = new ConnectOptions();
		Face face = new Face(null, options);
		// The face is put in both the layout and the document, so the one assertion below checks
		// both removals.
		options.getLayout().addItem(face, null, null, false, -1, null);
		document.addElement(face);
		new Workspace5().execute(Command.DELETE_ITEMS, List.of(face));
		assertTrue(document.getElements().isEmpty() && options.getLayout().getItems().isEmpty());
	}
}
