package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** A click on the picture window's canvas picks the point of the picture under the mouse with the active tool. */
class GraphCanvasPointPickTest {

	@Test
	void clickPicksThePictureCoordinatesUnderTheMouse() throws Exception {
		// A window has to be shown, so the test is skipped when headless.
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		JPanel view = new JPanel();
		// The picture is 100 by 50.
		view.setSize(100, 50);
		MainWindow window = new MainWindow(null, view, new AppContext2());
		try {
			// on the event thread, so that no layout of the shown window resizes the canvas in between
			SwingUtilities.invokeAndWait(() -> {
				ImagePanel canvas = window.navigator;
				canvas.setSize(200, 100); // twice the picture's size: the picture is drawn scaled by 2
				// A click at (60, 40) on the canvas, scaled by 2, is picture point (30, 20).
				canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0, 0, 60, 40, 1, false, MouseEvent.BUTTON1));
				Tool tool = window.tools.get(0);
				assertEquals(30, tool.getMinX(), 1e-9);
				assertEquals(20, tool.getMinY(), 1e-9);
				assertSame(tool, window.getSelection());
			});
		} finally {
			// Disposed in finally, so a failed assertion does not leave the window open.
			window.dispose();
		}
	}
}
