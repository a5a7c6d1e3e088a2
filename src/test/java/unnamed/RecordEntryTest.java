package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class RecordEntryTest {

	static class Spec implements NamedItem {
		public String getTitle() {
			return "Length";
		}

		public String getDescription() {
			return "overall length";
		}
	}

	private final RecordEntry entry = new RecordEntry("len", "size", "12.5", new Spec());

	@Test
	void recordStringAndWrite() {
		assertEquals("len;Length;overall length;size;12.5;\n", entry.toRecordString());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		entry.write(new DataOutputStream(bytes));
		assertEquals(entry.toRecordString(), bytes.toString(StandardCharsets.US_ASCII));
	}

	@Test
	void evaluatesExposedProperties() {
		assertEquals("Length", entry.evaluate("title"));
		assertEquals("12.5", entry.evaluateToString("value"));
		assertEquals("size", entry.evaluate("getCategory"));
		assertNull(entry.evaluate("category.length"), "String.length is not exposed");
		assertNull(entry.evaluate("spec"), "getSpec is not exposed");
		assertEquals("", entry.evaluateToString("missing"));
	}
}
