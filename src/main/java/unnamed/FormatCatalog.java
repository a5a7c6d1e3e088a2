package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.stage.FileChooser.ExtensionFilter;

/** The catalog of the file formats that can be imported. */
public enum FormatCatalog {
	GROUP;

	/** The format of the kind of file, or null where none is known for its suffix. */
	public Target resolve(LabelKey key) {
		for (FormatType type : FormatType.values()) {
			// The suffix must carry its dot; the first format in declaration order that matches
			// wins.
			if (key.getSuffix().equalsIgnoreCase("." + type.getName()))
				return type;
		}
		return null;
	}

	/**
	 * The filters of a file chooser: one for every format, each format's own unless combinedOnly is set, and one
	 * for any file where anyFile is set.
	 */
	public List<ExtensionFilter> getFilters(boolean anyFile, boolean combinedOnly) {
		List<ExtensionFilter> filters = new ArrayList<>();
		List<String> all = new ArrayList<>();
		for (FormatType type : FormatType.values()) {
			// Locale.ROOT keeps the lowering the same in every locale; MSZ gives "*.msz".
			String pattern = "*." + type.getName().toLowerCase(Locale.ROOT);
			all.add(pattern);
			if (!combinedOnly)
				filters.add(new ExtensionFilter(type.getName(), pattern));
		}
		// Put first, so the combined filter leads the list, and it is there even when combinedOnly
		// drops the others.
		filters.add(0, new ExtensionFilter(Messages.get("All model files"), all));
		if (anyFile)
			filters.add(new ExtensionFilter(Messages.get("All files"), "*.*"));
		return filters;
	}
}
