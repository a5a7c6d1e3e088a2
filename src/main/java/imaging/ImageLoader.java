package imaging;

import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import unnamed.ImageMetadata;
import unnamed.Log;

/** Reads image files. */
public class ImageLoader {

	public static final ImageLoader DEFAULT = new ImageLoader();

	/** The image at the path with what is known of it; its image is null where the file can't be read as one. */
	public ImageMetadata load(Path path) {
		try {
			// ImageIO.read gives null for a file it has no reader for, so the image can be null
			// without an exception.
			return new ImageMetadata(ImageIO.read(path.toFile()));
		} catch (IOException e) {
			Log.log.error(Log.describe(e));
			return new ImageMetadata(null);
		}
	}
}
