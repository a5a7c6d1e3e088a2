package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Bootstrap {

	/**
	 * Starts as an empty array, not null; setFlags stores the given array itself and loadStrings
	 * hands back that same array.
	 */
	private static String[] flags = new String[0];

	private final List<String> columns;
	private final String[][] rows;

	public static String[] loadStrings() {
		return flags;
	}

	public static void setFlags(String[] newFlags) {
		flags = newFlags;
	}

	private Bootstrap(List<String> columns, String[][] rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/**
	 * Reads a table from a text file: the first line names the columns, each further line that is not blank is a
	 * row. The separator is the first of tab, semicolon and comma that the header holds.
	 */
	public static Bootstrap load(Path path) throws IOException {
		List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
		// An empty file gives no columns and no rows.
		if (lines.isEmpty())
			return new Bootstrap(new ArrayList<>(), new String[0][]);
		String header = lines.get(0);
		// Tab wins over semicolon, and semicolon over comma; for example, a header "a;b,c" splits
		// on ";".
		String separator = header.contains("\t") ? "\t" : header.contains(";") ? ";" : ",";
		List<String> columns = new ArrayList<>();
		// Limit -1 keeps trailing empty fields, so "a,b," gives three columns.
		for (String column : header.split(separator, -1))
			columns.add(column.trim());
		List<String[]> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size()))
			if (!line.trim().isEmpty())
				rows.add(line.split(separator, -1));
		return new Bootstrap(columns, rows.toArray(new String[0][]));
	}

	public List<String> getColumns() {
		return columns;
	}

	public String[][] getRows() {
		return rows;
	}
}
