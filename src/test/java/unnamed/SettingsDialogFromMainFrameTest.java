package unnamed;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class SettingsDialogFromMainFrameTest {

	/** The main frame's settings action opens the settings dialog, which stops at its emptied string table. */
	@Test
	void theSettingsActionReachesTheDialogsStringTable() {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
		MainFrame frame = new MainFrame();
		try {
			Throwable stop = assertThrows(ExceptionInInitializerError.class, frame::openSettings);
			assertInstanceOf(StringIndexOutOfBoundsException.class, stop.getCause());
		} finally {
			frame.dispose();
		}
	}
}
