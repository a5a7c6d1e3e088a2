package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlBlockAndWorkbookTest {

	/** CameraXmlSaver's path: the XML block is found inside the file, read, and written back in its place alone, with a new position. */
	@Test
	void theXmlBlockOfAFileIsFoundReadAndReplacedInPlace(@TempDir Path dir) throws Exception {
		String head = "\u00ff\u00d8JFIF<3 bytes", tail = "\u0000\u00ff\u00d9trailer";
		Path file = dir.resolve("photo.jpg");
		Files.write(file, (head + "<?xml version=\"1.0\"?><camera><pose>1</pose></camera>" + tail)
				.getBytes(StandardCharsets.ISO_8859_1));
		FileState state = BlockOffsets.readState(file.toFile());
		assertEquals(head.length(), state.offset);
		assertEquals("camera", BlockOffsets.parse(BlockOffsets.openStream(file.toFile(), state)).getDocumentElement()
				.getTagName());
		String camera = "<camera><position>1.0 2.0 3.0</position></camera>";
		// closing the counting stream closes the safe stream, which the try then closes again
		try (OutputStream out = new SafeOutputStream(file.toFile(), state.offset, state.length);
				CountingOutputStream counting = new CountingOutputStream(out)) {
			counting.write(camera.getBytes(StandardCharsets.ISO_8859_1));
			state.byteCount = counting.getByteCount();
		}
		BlockOffsets.writeState(file.toFile(), state);
		assertEquals(head + camera + tail, new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1));
		assertEquals(camera.length(), state.length);
	}

	/** SqlHelper.importWorkbook's records: the rows of the table's sheet, by the names of its first row. */
	@Test
	void aWorkbookSheetIsReadInAsTheTablesRows() {
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFSheet sheet = workbook.createSheet("parts");
		String[][] cells = { { "name", "count", "other" }, { "bolt", "4", "x" }, { "nut", "8", "y" } };
		for (int r = 0; r < cells.length; r++) {
			XSSFRow row = sheet.createRow(r);
			for (int c = 0; c < cells[r].length; c++)
				row.createCell(c).setCellValue(cells[r][c]);
		}
		String[] columns = { "name", "TEXT", "count", "INTEGER" };
		List<PropertyMap> rows = DbOps.readWorkbook("parts", columns, workbook);
		assertEquals(2, rows.size());
		assertEquals("nut", rows.get(1).get("name"));
		assertEquals("8", rows.get(1).get("count"));
		assertNull(rows.get(0).get("other"));
		assertNull(DbOps.readWorkbook("tools", columns, workbook));
	}

	/** openDatabase's statements on Derby: tables and indexes are made where missing, tables dropped where there. */
	@Test
	void derbyTakesTheTableStatementsMoreThanOnce() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:derby:memory:dbops;create=true")) {
			String[] columns = { "id", "INTEGER NOT NULL", "name", "VARCHAR(64)" };
			for (int i = 0; i < 2; i++) {
				assertTrue(DbOps.createTable(conn, "test", "parts", columns, new String[] { "id" }));
				assertTrue(DbOps.createIndex(conn, "test", "parts", "name"));
			}
			conn.createStatement().execute("INSERT INTO parts (id, name) VALUES (1, 'bolt')");
			try (ResultSet rows = conn.createStatement().executeQuery("SELECT name FROM parts")) {
				assertTrue(rows.next());
				assertEquals("bolt", rows.getString(1));
			}
			assertTrue(DbOps.dropTable(conn, "test", "parts"));
			assertTrue(DbOps.dropTable(conn, "test", "parts"));
			assertFalse(conn.getMetaData().getTables(null, null, "PARTS", null).next());
		}
	}
}
