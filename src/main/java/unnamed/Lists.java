package unnamed;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Loads the icons of lists and small editors. */
public class Lists {

	/** The image at the URL scaled to size by size pixels; null where there is none. */
	public static Icon loadIcon(URL url, int size) {
		if (url == null) {
			return null;
		}
		try {
			Image image = ImageIO.read(url);
			// ImageIO.read gives null for formats it cannot read, and that returns null just as a
			// read error does.
			return image == null ? null : new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
		} catch (IOException e) {
			// Read errors are logged at debug level only.
			Log.log.debug(Log.describe(e));
			return null;
		}
	}
}
