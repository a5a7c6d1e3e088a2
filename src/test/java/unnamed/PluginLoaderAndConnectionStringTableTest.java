package unnamed;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The plug-in loader's start and the database connections stop at their emptied string tables, and at nothing before. */
class PluginLoaderAndConnectionStringTableTest {

	@Test
	void thePluginLoaderStartStopsAtItsEmptiedStringTable() {
		Throwable stop = assertThrows(ExceptionInInitializerError.class, () -> PluginLoader.main(new String[0]));
		assertInstanceOf(StringIndexOutOfBoundsException.class, stop.getCause());
	}

	@Test
	void aConnectionManagerStopsAtItsEmptiedStringTable() {
		Throwable stop = assertThrows(ExceptionInInitializerError.class, () -> new ConnectionManager(new ConnectOptions(), "main", "records"));
		assertInstanceOf(StringIndexOutOfBoundsException.class, stop.getCause());
	}
}
