package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/** Loads icons and images from the class path. */
public class IconLoader {

	private static URL find(String path) {
		if (path == null) {
			return null;
		}
		// The leading slash is dropped, since class loader resource names are given without one.
		return IconLoader.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
	}

	/** The image at the class path resource, or null where there is none. */
	public static BufferedImage loadImage(String path) {
		// A null path gives a null URL, which decode turns into null.
		return ImageUtil.decode(find(path));
	}

	/** The icon named in the folder, scaled to size by size pixels; null where there is none. */
	public static ImageIcon load(String folder, String name, int size) {
		BufferedImage image = loadImage(folder + name);
		if (image == null) {
			return null;
		}
		// An image that already has the size is used as it is, without scaling.
		if (image.getWidth() == size && image.getHeight() == size) {
			return new ImageIcon(image);
		}
		// A non-square image is stretched to the square.
		return new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}

	public static ImageIcon loadIcon(String folder, String name, int size) {
		return load(folder, name, size);
	}

	public static ImageIcon getIcon(String folder, String name, int size) {
		return load(folder, name, size);
	}

	/** The image at the class path resource, or null where there is none. */
	public static Image load(String path) {
		return loadImage(path);
	}

	/** The icon named in the folder, at its own size; null where there is none. */
	public ImageIcon load(Object folder, String name) {
		BufferedImage image = loadImage(folder + name);
		return image != null ? new ImageIcon(image) : null;
	}

	public static ImageIcon get(String folder, String name, int size) {
		return load(folder, name, size);
	}
}
