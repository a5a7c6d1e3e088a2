package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A simple extension FileFilter for FileDialogs.
 *
 * This class is used by the FileChooser class and should be
 * created with the FileChooser.createFileDialog method instead
 * of being created directly.
 */
class ExtensionFilter2 implements FilenameFilter {

	private final Set<String> extensions;
	
	/**
	 * Constructs an extension filename filter.
	 * @param extensions String... - The different extensions this filter
	 * should filter on.
	 */
	public ExtensionFilter2(String... extensions) {
		final String[] strings = PathUtil.getFlags();
		
		if (extensions == null || strings == null)
		{
			
			this.extensions = null;
		}
		else {
			this.extensions = new HashSet<String>(Arrays.asList(extensions));
		}
	}
	
	
	@Override
	public boolean accept(File dir, String name) {
		if(extensions == null) // no extensions = all files allowed
			return true;
		else if(name == null || name.length() <= 0)
			return false;
		
		final int extensionDotIndex = name.lastIndexOf('.');
		
		if(extensionDotIndex <= 0 || extensionDotIndex >= name.length() - 1) {
			// '.' at name[0] is not allowed, '.' at name[length - 1] is not allowed
			// (the filename does not contain an acceptable extension)
			return false;
		}
		
		final String extension = name.substring(extensionDotIndex + 1).toLowerCase();
		return extensions.contains(extension);
	}

}
