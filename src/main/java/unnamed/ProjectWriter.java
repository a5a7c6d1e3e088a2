package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Writes a group of columns into a file of the project folder: a header line, then a line for each column. */
public class ProjectWriter {

	public static boolean write(Path folder, String groupName, List<Column> columns, FormatSpec spec) {
		if (columns.isEmpty()) {
			// With no columns nothing is written, not even a header, and the call counts as a
			// success.
			return true;
		}
		Path file = folder.resolve(groupName + spec.getSuffix());
		// Replaces any existing file. On failure a partly written file may remain.
		try (BufferedWriter writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			// The header comes from the first column alone.
			writer.write(String.join(spec.getSeparator(), columns.get(0).getHeaders()));
			writer.newLine();
			for (Column column : columns) {
				writer.write(String.join(spec.getSeparator(), column.getValues()));
				writer.newLine();
			}
			return true;
		} catch (IOException e) {
			Log.log.error(Log.describe(e));
			return false;
		}
	}
}
