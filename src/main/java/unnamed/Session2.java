package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;

/**
 * A session of reading shapes from text: the frames that their coordinates refer to, by id. It is also a window of
 * the program, that dialogs such as the import dialog open over.
 */
public class Session2 extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * A plain HashMap with no locking, filled by no method shown here.
	 */
	private final Map<String, AxisFrame> frames = new HashMap<>();

	/** The frame of the id; null where there is none, so that coordinates are global. */
	public AxisFrame resolve(String id) {
		// A null id skips the lookup. An unknown id also gives null, and both mean global
		// coordinates.
		return id == null ? null : frames.get(id);
	}
}
