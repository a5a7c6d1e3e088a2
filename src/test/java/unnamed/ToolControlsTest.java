/*
 * Tests Swing controls: a slider seeking a player, a dropdown button released when its menu
 * closes, a table whose hidden columns return to their model places, a menu item toggling a static
 * flag, and a frame counting seconds. The slider and frame tests wait in real time with
 * Thread.sleep.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ToolControlsTest {

	@Test
	void sliderSeeksThePlayerInSecondsFromItsOffsetAndPlaysOnFromThere() throws InterruptedException {
		// Slider value 12 gives position 12250, which is 12 seconds times 1000 plus the offset
		// 250.
		SeekOwner seek = new SeekOwner(new Player(), 60, 250);
		seek.slider.setValue(12);
		assertEquals(12250, seek.player.getPosition());
		// The position moving past 12250 after 400 ms shows the player kept playing.
		Thread.sleep(400);
		assertTrue(seek.player.getPosition() > 12250);
	}

	@Test
	void closingTheDropDownReleasesItsButton() {
		DropdownButton button = new DropdownButton("Route");
		// The menu is set on the field directly; hiding it must clear that field and deselect the
		// button.
		button.popupMenu = new DropdownMenu(button);
		button.refresh();
		button.popupMenu.setVisible(false);
		assertNull(button.popupMenu);
		assertFalse(button.isSelected());
	}

	/** ItemEditDialog's table: the id and editable columns are hidden, then shown again, each in its model place. */
	@Test
	void theElementsTableOpensWithItsColumns() {
		TableWrapper wrapper = new TableWrapper();
		assertEquals(6, wrapper.getTable().getColumnCount());
		wrapper.addColumn(Columns.idColumn.getIndex());
		wrapper.addColumn(Columns.editModeColumn.getIndex());
		// Once the id and edit mode columns are added back, every view column's model index equals
		// its own index.
		for (Columns column : Columns.values())
			assertEquals(column.getIndex(), wrapper.getTable().getColumnModel().getColumn(column.getIndex()).getModelIndex());
	}

	@Test
	void aPressOnTheBoundsEntryTogglesTheShapesBounds() {
		// The flag is static, so it is saved here and restored in finally.
		boolean shown = Column.showBounds;
		try {
			ToggleMenuItem item = new ToggleMenuItem(new ToggleOption("Show shape bounds", () -> Column.showBounds, on -> Column.showBounds = on));
			item.processMouseEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			assertTrue(Column.showBounds != shown);
			assertEquals(Column.showBounds, item.isSelected());
		} finally {
			Column.showBounds = shown;
		}
	}

	/** The start unnamed.TimerFrame opens, through Launcher2, the frame whose label counts the seconds since it opened. */
	@Test
	void theTimerFrameCountsTheSeconds() throws Exception {
		TimerFrame.main(new String[0]);
		// Waiting for an empty task on the event thread lets any frame setup that main queued
		// there finish before the frames are searched.
		SwingUtilities.invokeAndWait(() -> { });
		TimerFrame frame = null;
		for (Frame shown : Frame.getFrames())
			if (shown instanceof TimerFrame timer && timer.isShowing())
				frame = timer;
		JLabel label = (JLabel) frame.getContentPane().getComponent(0);
		assertEquals("0", label.getText());
		Thread.sleep(2500);
		String seconds = label.getText();
		// The text is read before dispose, so the frame closes even when the assertion fails;
		// after 2.5 s the label shows the whole seconds passed, "2".
		frame.dispose();
		assertEquals("2", seconds);
	}
}
