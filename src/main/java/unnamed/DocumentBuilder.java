package unnamed;

import java.nio.file.Path;

/** Makes the descriptions of files that loaders read. */
public class DocumentBuilder {

	public static DocumentInfo build(Path path, ElementType table, ConnectOptions options) {
		// format, rootName, rootType and service are left unset here.
		return new DocumentInfo(path, table, options);
	}
}
