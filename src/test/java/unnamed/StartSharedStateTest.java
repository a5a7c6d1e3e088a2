/*
 * Tests the state that a start sets up and shares. It covers a settings Store read from a file,
 * whose sink writes confirmed documents to a validated folder, and the project chosen for a
 * session. It also covers the shelves a site folder gives the main frame, a message dialog over
 * the main frame, and a view mode handed to the next Workspace. Tests that change the shared
 * context or static settings put them back in finally blocks.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartSharedStateTest {

	/**
	 * JUnit gives each test a new empty folder and deletes it afterwards.
	 */
	@TempDir
	Path folder;

	/**
	 * Writes the text as settings.properties in the folder and loads it; the first test shows that
	 * the store's source is the folder itself.
	 */
	private Store settings(String text) throws Exception {
		Path file = folder.resolve("settings.properties");
		Files.writeString(file, text);
		Store store = new Store();
		store.load(file);
		return store;
	}

	@Test
	void theSettingsStoreReadsItsFileAndKeepsValidatedDocuments() throws Exception {
		Store store = settings("mode=VALIDATION\ntitle=Survey\n");
		assertEquals("Survey", store.lookup("title"));
		assertEquals(folder, store.getSource().getPath());
		assertEquals(DialogMode.VALIDATION, store.getMode());

		Document3 document = Document3.create(folder.resolve("plan.properties"), DocumentCategory.ValidationProcess, null);
		// The document is marked pending so that the confirmed copy under validated can be seen
		// with the flag turned to false.
		document.set(PendingState.PENDING, true);
		store.getSink().confirm(document);
		Properties copy = new Properties();
		try (Reader in = Files.newBufferedReader(folder.resolve("validated").resolve("plan.properties"))) {
			copy.load(in);
		}
		assertEquals("false", copy.getProperty("pending"), "the confirmed document waits no more");
	}

	@Test
	void theProjectFileGivenToTheStartIsTheSessionsProject() throws Exception {
		// The space in the name shows how the project id is formed: "north site.properties"
		// becomes "north_site", with the extension dropped and the space turned into an
		// underscore.
		Path project = Files.writeString(folder.resolve("north site.properties"), "title=Site\n");
		AppSession session = new AppSession();
		new ClientContext().chooseProject(project.toString(), session);
		assertEquals(project, session.getFilePath());
		assertEquals("north_site", session.getProjectId(), "the profile's file name, which its entry is found by");
	}

	@Test
	void theBooksOfTheMainFrameAreTheDocumentsOfTheSite() throws Exception {
		Files.createDirectories(folder.resolve("north"));
		Files.writeString(folder.resolve("north").resolve("plan.png"), "x");
		MainFrame main = new MainFrame();
		main.shelveSite(Catalog.read(folder));
		// The site's subfolder appears as the second shelf, and its file as that shelf's first
		// book.
		assertEquals("north", main.getDataModel().getShelves().get(1).toString());
		assertEquals("plan.png", main.getDataModel().getShelves().get(1).getBooks().get(0).toString());
	}

	@Test
	void aMessageIsShownOverTheMainFrame() {
		// The context is shared, so finally sets its frame back to null and disposes the frame,
		// leaving no closed window behind for later tests.
		AppContext2 app = AppContext3.current();
		JFrame frame = new JFrame("Main");
		app.setFrame(frame);
		try {
			app.add(new Messages("Job started"), 0, Messages.DEFAULT_TYPE);
			JDialog shown = null;
			// The message dialog is looked for among the showing windows that the frame owns.
			for (Window window : frame.getOwnedWindows())
				if (window instanceof JDialog && window.isShowing())
					shown = (JDialog) window;
			assertEquals("Main", shown.getTitle());
			JOptionPane pane = (JOptionPane) shown.getContentPane().getComponent(0);
			assertEquals("Job started", pane.getMessage());
			// The DEFAULT_TYPE given to add shows as a plain message.
			assertEquals(JOptionPane.PLAIN_MESSAGE, pane.getMessageType());
		} finally {
			app.setFrame(null);
			frame.dispose();
		}
	}

	@Test
	void theViewModeKeptForTheNextStartIsTheNextWorkspacesMode() {
		// The view mode is static state; finally applies 32 and clears the compact menu flag so
		// that other tests start from that setting.
		AppSession.applyViewMode(16);
		try {
			assertEquals(16, new Workspace().getViewMode());
			assertTrue(MenuState.isCompactMenu(), "the menus are compact in the compact mode");
		} finally {
			AppSession.applyViewMode(32);
			MenuState.setCompactMenu(false);
		}
	}
}
