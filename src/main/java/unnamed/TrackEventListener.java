package unnamed;

import java.util.EventListener;

/** Told when a track is added to, removed from or changed in a player. */
public interface TrackEventListener extends EventListener {

	void onTrackAdded(PlayerEvent evt);

	void onTrackRemoved(PlayerEvent evt);

	void onTrackUpdated(PlayerEvent evt);
}
