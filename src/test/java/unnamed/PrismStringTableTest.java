package unnamed;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PrismStringTableTest {

	/** A prism is made for the document's connect options, and stops at its own emptied string table. */
	@Test
	void stopsAtItsEmptiedStringTable() {
		Throwable stop = assertThrows(ExceptionInInitializerError.class,
				() -> new Prism(new AppContext2(), AppContext4.getConnectOptions()));
		assertInstanceOf(StringIndexOutOfBoundsException.class, stop.getCause());
	}
}
