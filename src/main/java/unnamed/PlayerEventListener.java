/*
 * Receives a player's start, stop, pause and seek events; each method does nothing unless
 * overridden.
 */
package unnamed;

import java.util.EventListener;

public interface PlayerEventListener extends EventListener {

	default void onPlayerStart(PlayerEvent evt) {
	}

	default void onPlayerStop(PlayerEvent evt) {
	}

	default void onPlayerPause(PlayerEvent evt) {
	}

	default void onPlayerSeek(PlayerEvent evt) {
	}
}
