package unnamed;

import java.util.EventListener;

public interface PlayerEventListener extends EventListener {
}
