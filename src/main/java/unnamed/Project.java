package unnamed;

import java.nio.file.Path;
import java.util.Objects;

import javax.swing.Icon;

/** A project that the path chooser lists: its name, its path below the user's root folder, and its icon. */
public class Project implements Buildable {
	private final String name;
	private final Path path;
	private final Icon icon;

	public Project(String name, Path path, Icon icon) {
		this.name = name;
		this.path = path;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public Path getPath() {
		return path;
	}

	public Icon getIcon() {
		return icon;
	}

	/** Projects are the same where their paths are. */
	@Override
	public boolean equals(Object other) {
		// Name and icon are ignored. Two projects with the same path are equal, and so are two
		// with null paths.
		return other instanceof Project && Objects.equals(path, ((Project) other).path);
	}

	@Override
	public int hashCode() {
		// Must depend on the path alone to stay consistent with equals.
		return Objects.hashCode(path);
	}

	@Override
	public String toString() {
		return name;
	}
}
