import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class RenderDemoStringTableTest {

	/** The demo's start stops at its emptied string table, before any step runs. */
	@Test
	void theDemoStopsAtItsEmptiedStringTable() {
		Throwable stop = assertThrows(ExceptionInInitializerError.class, () -> RenderDemo.main(new String[0]));
		assertInstanceOf(StringIndexOutOfBoundsException.class, stop.getCause());
	}
}
