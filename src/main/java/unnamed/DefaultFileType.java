/*
 * A file type that holds the one extension given to its constructor.
 */
package unnamed;

public class DefaultFileType implements FileType {

	private final String extension;

	public DefaultFileType(String extension) {
		this.extension = extension;
	}

	@Override
	public String getExtension() {
		return extension;
	}
}
