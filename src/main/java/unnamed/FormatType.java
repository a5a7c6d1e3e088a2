package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * The file formats that are told apart by their suffix: the sections of the program's own formats, which keep their
 * placement and units, and the models of other programs.
 */
public enum FormatType implements Target, ImportSource {
	/**
	 * The constant's name is the suffix: renaming one changes which files match and the patterns
	 * offered.
	 */
	MSZ,
	VSZ,
	OBJ,
	RVM;

	public String getName() {
		return name();
	}

	public boolean accepts(File file) {
		return matches(file);
	}

	@Override
	public boolean allowsRecursive() {
		// This answer and the three below are false for section formats and true for the rest.
		return !ExportHelper.isSectionFormat(this);
	}

	@Override
	public boolean acceptsUserDefined(File file) {
		return !ExportHelper.isSectionFormat(this);
	}

	@Override
	public boolean hasUnits() {
		return !ExportHelper.isSectionFormat(this);
	}

	@Override
	public boolean allowsOverwrite() {
		return !ExportHelper.isSectionFormat(this);
	}

	@Override
	public FormatType getFormat() {
		return this;
	}

	@Override
	public boolean matches(File file) {
		// Case is ignored, so "PART.OBJ" matches OBJ; Locale.ROOT keeps this the same in every
		// locale.
		return file.getName().toLowerCase(Locale.ROOT).endsWith("." + name().toLowerCase(Locale.ROOT));
	}

	/** The suffix of files of the format, with its dot. */
	public String extension() {
		return "." + name().toLowerCase(Locale.ROOT);
	}

	public boolean matches(Target target) {
		// Identity is enough, as each format is a single enum constant.
		return this == target;
	}
}
