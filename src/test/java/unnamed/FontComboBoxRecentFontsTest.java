/*
 * Runs on the event thread and is skipped without a display, because the box is a Swing component
 * filled from the installed fonts.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** The font box of the view settings puts the chosen fonts first, newest on top, above a separator. */
class FontComboBoxRecentFontsTest {

    @Test
    void chosenFontsComeFirstAndAreTrimmedToMaxRecent() throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> {
            FontComboBox box = new FontComboBox();
            int fonts = box.getItemCount();
            assertTrue(fonts >= 3, "installed fonts");
            box.selectFont(box.getItemAt(1).toString());
            String first = box.getSelectedFontName();
            // After the first choice the list has grown by two items, the recent font and the
            // separator, so index fonts is still in range; with ten fonts it reaches the original
            // ninth font.
            box.selectFont(box.getItemAt(fonts).toString());
            String second = box.getSelectedFontName();
            assertEquals(second, box.getItemAt(0).toString());
            assertEquals(first, box.getItemAt(1).toString());
            assertEquals("", box.getItemAt(2).toString(), "separator after the recent fonts");
            // Two recent fonts and one separator sit above the full font list.
            assertEquals(fonts + 3, box.getItemCount());

            // Keeping one recent font drops the older choice and leaves fonts + 2 items.
            box.setMaxRecent(1);
            assertEquals(second, box.getItemAt(0).toString());
            assertEquals("", box.getItemAt(1).toString());
            assertEquals(fonts + 2, box.getItemCount());
        });
    }
}
