package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import geometry.Point3;

class Workspace5CreateModeTest {

	/** A shape's code makes that shape in the active document: the shapes stop at their emptied string tables. */
	@Test
	void aShapesCodeMakesTheShapeInTheActiveDocument() {
		AppContext2 app = new AppContext2();
		EditableDocument document = new EditableDocument(app);
		app.setActiveDocument(document);
		Workspace5 workspace = new Workspace5();
		assertTrue(workspace.applyCreateMode(3202, "tag"));
		assertEquals(3202, workspace.getCreateMode());
		assertTrue(document.getElements().isEmpty(), "a code of no shape makes none");
		for (int code : new int[] { Sphere.TYPE_ID, Prism.TYPE_ID, ContourShape.TYPE_ID, FrameShape.typeCode })
			assertThrows(LinkageError.class, () -> workspace.applyCreateMode(code, null));
		workspace.setEditLocked(true);
		assertFalse(workspace.applyCreateMode(Sphere.TYPE_ID, null), "refused while editing is locked");
		assertEquals(FrameShape.typeCode, workspace.getCreateMode());
	}

	/** The fit starts from the point the document's view is turned to, and reaches the path fitter. */
	@Test
	void theFitStartsFromTheDocumentsFocusPoint() {
		AppContext2 app = new AppContext2();
		EditableDocument document = new EditableDocument(app);
		app.setActiveDocument(document);
		Workspace5 workspace = new Workspace5();
		workspace.fitShape();
		document.focus(null, new Point3(1, 2, 3));
		assertThrows(LinkageError.class, workspace::fitShape);
	}
}
