package toolbar;

import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/** An icon of a toolbar as a paint: it fills the square of its size whose top left corner is at 0, 0 with its image. */
public class Icon2 extends TexturePaint {

    public Icon2(BufferedImage image, int size) {
        // The anchor square matches the image size, so the image covers the square exactly once.
        super(image, new Rectangle(0, 0, size, size));
    }

    /** The width and height of the icon, in pixels. */
    public int getSize() {
        // The anchor is square, so its width is the size.
        return (int) getAnchorRect().getWidth();
    }
}
