package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileChooserTest {

	@TempDir
	Path dir;

	/** A save chooser stays a save dialog with its types' filter when it opens, and gives the file the user approves. */
	@Test
	void saveChooserGivesTheApprovedFile() throws Exception {
		// Modal dialogs need a real or virtual display; headless runs are skipped.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		File target = dir.resolve("out.csv").toFile();
		FileChooser save = FileChooser.createFileDialog(null, true, dir.toString(), "Save", "Tables", new String[] { "csv" });
		// The checks run on the event thread while the chooser is open.
		approveWhenShown(chooser -> {
			assertEquals(JFileChooser.SAVE_DIALOG, chooser.getDialogType());
			assertTrue(chooser.getFileFilter().accept(target));
			assertFalse(chooser.getFileFilter().accept(new File("out.txt")));
			chooser.setSelectedFile(target);
		}, save::open);
		assertEquals(target, save.getSelectedFile());
	}

	/** The program's folder choice goes through the directory chooser and gives the folder the user approves. */
	@Test
	void folderChoiceGivesTheApprovedFolder() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		File sub = Files.createDirectory(dir.resolve("sub")).toFile();
		Path[] chosen = new Path[1];
		approveWhenShown(chooser -> {
			assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
			chooser.setSelectedFile(sub);
		}, () -> chosen[0] = PathChooser.choose("Folder", dir, null));
		assertEquals(sub.toPath(), chosen[0]);
	}

	/** Runs the opening of a modal chooser, and approves the chooser, once it shows, after the check. */
	private static void approveWhenShown(Consumer<JFileChooser> check, Runnable open) throws Exception {
		// The modal open blocks until the dialog closes, so it runs off the test thread.
		CompletableFuture<Void> opened = CompletableFuture.runAsync(open);
		JFileChooser chooser = null;
		// Polls every 50 ms, for at most 200 × 50 ms = 10 seconds.
		for (int i = 0; i < 200 && chooser == null; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof JDialog dialog
						&& dialog.getContentPane().getComponentCount() > 0
						&& dialog.getContentPane().getComponent(0) instanceof JFileChooser found)
					chooser = found;
		}
		// If no chooser appeared, it stays null and the event-thread task throws, failing the
		// test.
		JFileChooser shown = chooser;
		// Swing components are touched only on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			check.accept(shown);
			shown.approveSelection();
		});
		// Approving closes the dialog; waits up to 10 seconds for the open call to return.
		opened.get(10, TimeUnit.SECONDS);
	}
}
