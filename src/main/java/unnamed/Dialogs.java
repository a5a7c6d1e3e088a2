package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

/** Opens files and folders with the programs of the desktop. */
public class Dialogs {
	private final String target;
	private final Class<?> kind;

	public static void open(Path path) {
		// A null path or a desktop without support is ignored without a message.
		if (path == null || !Desktop.isDesktopSupported())
			return;
		try {
			// Failures, including an unsupported open action, are logged rather than thrown.
			Desktop.getDesktop().open(path.toFile());
		} catch (IOException | UnsupportedOperationException e) {
			Log.log.error(Log.format(e));
		}
	}

	public static void open(File file) {
		// A null file becomes a null path, which the other open ignores.
		open(file == null ? null : file.toPath());
	}

	public static void openFolder(Path folder) {
		open(folder);
	}

	/** Shows the folder in the desktop's file browser. */
	public static void browse(Path folder) {
		openFolder(folder);
	}

	/** A link to the target, which is read as the kind (such as a URI or a file). */
	public Dialogs(String target, Class<?> kind) {
		this.target = target;
		this.kind = kind;
	}

	public String getTarget() {
		return target;
	}

	public Class<?> getKind() {
		return kind;
	}

	@Override
	public String toString() {
		return target;
	}
}
