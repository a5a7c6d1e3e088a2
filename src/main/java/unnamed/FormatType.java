package unnamed;

import java.io.File;
import java.util.Locale;

/** The file formats that are told apart by their suffix. */
public enum FormatType implements Target {
	MSZ,
	VSZ;

	@Override
	public boolean matches(File file) {
		return file.getName().toLowerCase(Locale.ROOT).endsWith("." + name().toLowerCase(Locale.ROOT));
	}

	public boolean matches(Target target) {
		return this == target;
	}
}
