/*
 * A file-chooser filter that accepts directories plus files whose extension is in a fixed set, or
 * every file when no set was built.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter extends FileFilter {

	private final String description;
	private final Set<String> extensions;
	
	public ExtensionFileFilter(String description, String... extensions) {

		String[] strings = PathUtil.getValues();
		this.description = description;
		// The set is null when either the extensions or PathUtil.getValues() is null, and a null
		// set makes accept return true for everything.
		this.extensions = (extensions != null && strings != null) ? new HashSet<String>(
				Arrays.asList(extensions)) : null;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public boolean accept(File f) {
		if (extensions == null)
			return true;
		if (f != null) {
			if (f.isDirectory()) {
				return true;
			}
			String s = f.getName();
			int i = s.lastIndexOf('.');
			// The dot must be neither first nor last: "a.TXT" gives i=1 and ext "txt", while
			// ".profile" (i=0) and "name." (i at the end) fall through to false.
			if (i > 0 && i < s.length() - 1) {
				String ext = s.substring(i + 1).toLowerCase();
				return extensions.contains(ext);
			}
		}
		return false;
	}
}
