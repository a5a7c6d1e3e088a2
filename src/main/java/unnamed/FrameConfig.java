package unnamed;

import java.util.List;

/** An item that is placed by a frame of axes of its own. */
public interface FrameConfig {

	/** The lines that describe the frame. */
	List<String> getDescription();
}
