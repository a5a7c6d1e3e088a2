/*
 * Keeps the list of image paths for the image browser. At construction it is filled with the
 * folder's regular files that pass the browser's image filter, sorted by path. Added images can be
 * copied into the folder first, and removing one drops its entry and can delete the file. The list
 * handed out is the field itself, so callers see later changes.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/** The images of a folder, and those added to it, as the image browser shows them; copies are kept in the folder. */
public class ImageFolder implements ImageSource {

	private final Path folder;
	private final List<Path> images = new ArrayList<>();

	/** The image files that are in the folder now. */
	public ImageFolder(Path folder) throws IOException {
		this.folder = folder;
		// A missing folder leaves the list empty, and the first copy creates the folder.
		if (Files.isDirectory(folder)) {
			try (Stream<Path> files = Files.list(folder)) {
				files.filter(file -> ImageBrowserDialog.imageFilter.accept(file.toFile()) && Files.isRegularFile(file))
						.sorted().forEach(images::add);
			}
		}
	}

	@Override
	public String getName() {
		return folder.getFileName() == null ? folder.toString() : folder.getFileName().toString();
	}

	@Override
	public List<Path> getImagePaths() {
		return images;
	}

	@Override
	public BufferedImage loadImage(Path path) {
		try {
			return ImageIO.read(path.toFile());
		} catch (IOException e) {
			Log.log.error(Log.describe(e));
			return null;
		}
	}

	@Override
	public void addImage(Path path, boolean copy, boolean notify) {
		try {
			if (copy) {
				Files.createDirectories(folder);
				// Without copy options this throws if the folder already holds a file of that
				// name; the error is logged and nothing is added.
				path = Files.copy(path, folder.resolve(path.getFileName()));
			}
			images.add(path);
			if (notify)
				AppContext2.getInstance().fireModelChanged(new ModelEvent2(ChangeType.ITEM_ADDED, false));
		} catch (IOException e) {
			Log.log.error(Log.describe(e));
		}
	}

	@Override
	public void removeImage(int index, boolean deleteFile) {
		Path path = images.remove(index);
		try {
			if (deleteFile)
				Files.deleteIfExists(path);
		} catch (IOException e) {
			Log.log.error(Log.describe(e));
		}
	}
}
