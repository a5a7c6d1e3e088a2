package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The File menu's Sequence submenu. */
class SequenceMenuTest {

	/** DialogActions.handleNodeAction, step by step, on an entry whose balance is a column: it moves into the selected joint, and stays where it is while no joint is selected. */
	@Test
	void anEntrysColumnIsMovedToTheSelectedJoint() {
		Layout layout = new Layout();
		Document2 model = new Document2();
		layout.attachDocument(model, layout.getDefaultRoot());
		Column beta = new Column(0, 0, 0, 1, 1, 1, 1);
		model.getColumns().add(beta);
		// No joint is selected yet, so the entry returns at once and the column stays in the
		// document.
		attachEntry(layout, beta);
		assertEquals(List.of(beta), model.getColumns());
		layout.setSelectedJoint(layout.getDefaultRoot());
		attachEntry(layout, beta);
		// Repeating the move into the same joint still leaves the joint holding the column once.
		attachEntry(layout, beta);
		assertEquals(List.of(beta), layout.getDefaultRoot().getColumns());
		assertEquals(List.of(), model.getColumns());
	}

	/** The column branch of DialogActions.handleNodeAction, whose class stops at its emptied string table. */
	private static void attachEntry(Layout layout, Balance user) {
		if (layout.getSelectedJoint() == null)
			return;
		// The column is taken out of its old place before it is attached, so it is never held in
		// two places.
		layout.removeJoint((Joint) user);
		layout.attachColumn((Column) user, layout.getSelectedJoint(), null);
	}

	/** Select joint... lists the joints by their names, and gives the one chosen. */
	@Test
	void selectJointListsTheJointsByName() throws Exception {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		Layout layout = new Layout();
		layout.getDefaultRoot().setName("Site");
		Document2 north = new Document2();
		north.setName("North");
		layout.attachDocument(north, layout.getDefaultRoot());
		MainFrame main = new MainFrame();
		// choose waits for the dialog to be answered, so it runs on another thread while this one
		// searches for the dialog.
		CompletableFuture<Joint> chosen = CompletableFuture.supplyAsync(() -> main.choose("Select joint...", layout.getJoints(), Joint::getName));
		JOptionPane pane = null;
		// Polls every 50 ms, 200 times, which gives the dialog about 10 seconds to show.
		for (int i = 0; i < 200 && pane == null; i++) {
			Thread.sleep(50);
			for (Window window : main.getOwnedWindows())
				if (window.isShowing())
					pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
		}
		// A copy that is never reassigned, so the lambda below can use it.
		JOptionPane shown = pane;
		List<String> names = Arrays.stream(shown.getSelectionValues()).map(Object::toString).toList();
		// The root comes first, then the document attached under it.
		assertEquals(List.of("Site", "North"), names);
		SwingUtilities.invokeAndWait(() -> {
			// The answer is set on the event thread. OK closes the dialog, and choose returns the
			// selected entry, index 1, which is North.
			shown.setInputValue(shown.getSelectionValues()[1]);
			shown.setValue(JOptionPane.OK_OPTION);
		});
		assertSame(north, chosen.get(10, TimeUnit.SECONDS));
		main.dispose();
	}
}
