package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

/**
 * Reads the entries of resource tree files: each is a set of named values (see BinaryInput.readProperties) with
 * its box (minX .. maxZ), scale, type, parent, sequence and name; the other values become its attributes.
 */
public class EntryParser {

	/**
	 * These keys fill fixed fields; every other key becomes an attribute, so adding a key here
	 * stops it being copied.
	 */
	private static final Set<String> READ_KEYS = Set.of("minX", "minY", "minZ", "maxX", "maxY", "maxZ",
			"scale", "name", "type", "parent", "sequence");

	public static Column parse(BinaryInput in, ConnectOptions options, String rootName, String rootType, Path file) throws IOException {
		PropertyMap values = in.readProperties();
		// A missing bound reads as 0 and a missing scale as 1, so an entry without a box gets a
		// zero-size box at the origin.
		Column column = new Column(values.getDouble("minX", 0), values.getDouble("minY", 0), values.getDouble("minZ", 0),
				values.getDouble("maxX", 0), values.getDouble("maxY", 0), values.getDouble("maxZ", 0), values.getDouble("scale", 1));
		column.setName(values.getString("name", rootName));
		column.setType(values.getInt("type", 0));
		// Integer.MIN_VALUE stands for an entry that names no parent.
		column.setParentId(values.getInt("parent", Integer.MIN_VALUE));
		column.setSequence(values.getInt("sequence", 0));
		for (Map.Entry<String, Object> e : values.entrySet())
			if (!READ_KEYS.contains(e.getKey()))
				column.setAttribute(e.getKey(), String.valueOf(e.getValue()), false);
		// The path of the file is stored under "source" after the read attributes.
		if (file != null)
			column.setAttribute("source", file.toString(), false);
		return column;
	}
}
