package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.nio.file.Path;

/** Opens files and folders with the programs of the desktop. */
public class Dialogs {

	public static void open(Path path) {
		if (path == null || !Desktop.isDesktopSupported())
			return;
		try {
			Desktop.getDesktop().open(path.toFile());
		} catch (IOException | UnsupportedOperationException e) {
			Log.log.error(Log.format(e));
		}
	}

	public static void open(java.io.File file) {
		open(file == null ? null : file.toPath());
	}

	public static void openFolder(Path folder) {
		open(folder);
	}
}
