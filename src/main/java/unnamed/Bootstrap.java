package unnamed;

public class Bootstrap {

	private static String[] flags = new String[0];

	public static String[] loadStrings() {
		return flags;
	}

	public static void setFlags(String[] newFlags) {
		flags = newFlags;
	}

	private final java.util.List<String> columns;
	private final String[][] rows;

	private Bootstrap(java.util.List<String> columns, String[][] rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/**
	 * Reads a table from a text file: the first line names the columns, each further line that is not blank is a
	 * row. The separator is the first of tab, semicolon and comma that the header holds.
	 */
	public static Bootstrap load(java.nio.file.Path path) throws java.io.IOException {
		java.util.List<String> lines = java.nio.file.Files.readAllLines(path, java.nio.charset.StandardCharsets.UTF_8);
		if (lines.isEmpty())
			return new Bootstrap(new java.util.ArrayList<>(), new String[0][]);
		String header = lines.get(0);
		String separator = header.contains("\t") ? "\t" : header.contains(";") ? ";" : ",";
		java.util.List<String> columns = new java.util.ArrayList<>();
		for (String column : header.split(separator, -1))
			columns.add(column.trim());
		java.util.List<String[]> rows = new java.util.ArrayList<>();
		for (String line : lines.subList(1, lines.size()))
			if (!line.trim().isEmpty())
				rows.add(line.split(separator, -1));
		return new Bootstrap(columns, rows.toArray(new String[0][]));
	}

	public java.util.List<String> getColumns() {
		return columns;
	}

	public String[][] getRows() {
		return rows;
	}
}
