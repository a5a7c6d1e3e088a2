package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

/** Something that holds a list of image files that the image browser shows and edits. */
public interface ImageSource {

	/**
	 * The name the browser shows for the source.
	 */
	String getName();

	/**
	 * The indexes of this list are the ones removeImage takes.
	 */
	List<Path> getImagePaths();

	/** The image of the file, or null when it cannot be read. */
	BufferedImage loadImage(Path path);

	/** Adds the file; with copy, a copy of it is kept; with notify, the change is told to the model's listeners. */
	void addImage(Path path, boolean copy, boolean notify);

	/** Removes the image at the index; with deleteFile, its file is deleted too. */
	void removeImage(int index, boolean deleteFile);
}
