package unnamed;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class LauncherStartTest {

	/** The start gets as far as the launcher's own string table, which is emptied: that alone stops it. */
	@Test
	void theStartStopsAtTheLaunchersEmptiedStringTable() {
		Throwable stop = assertThrows(ExceptionInInitializerError.class, () -> Launcher.main(new String[0]));
		assertInstanceOf(StringIndexOutOfBoundsException.class, stop.getCause());
	}
}
