package toolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;

/** A divider between the entries of a toolbar: a thin row filled with a paint. */
public class BackgroundFill extends MenuEntry {

    private static final int HEIGHT = 2;

    Paint paint = Color.GRAY;

    @Override
    public int getWidth() {
        // Width 0, so a divider never widens its toolbar.
        return 0;
    }

    @Override
    public int getItemHeight() {
        return HEIGHT;
    }

    @Override
    public void paint(Graphics2D g, Dimension area) {
        g.setPaint(paint);
        // Fills the full width of the row but only HEIGHT pixels of its height.
        g.fillRect(0, 0, area.width, HEIGHT);
    }
}
