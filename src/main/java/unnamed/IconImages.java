package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** Window icons in several sizes from one image. */
public class IconImages {

    /** The image at url scaled to size by size; an empty image of that size when it can't be read. */
    public static Image create(URL url, int size) {
        if (url != null) {
            try {
                BufferedImage image = ImageIO.read(url);
                if (image != null) {
                    // Scaled to a square, so an image that is not square is stretched.
                    return image.getScaledInstance(size, size, Image.SCALE_SMOOTH);
                }
            } catch (IOException e) {
                Log.log.warn("Icon " + url + " not read: " + e.getMessage());
            }
        }
        // A transparent image of the asked size stands in when there is no URL, no reader for the
        // file, or a read error.
        return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    }
}
