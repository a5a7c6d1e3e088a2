package unnamed;

import javax.swing.Timer;

/** The position of playback: which track and where in it; unless paused, it moves on in real time from where it was sought. */
public class Player {

	private long track;
	private long position;
	private long startedAt;
	/**
	 * Ticks every 100 ms. Each tick adds the real time since the last one, so a late tick loses no
	 * time.
	 */
	private final Timer timer = new Timer(100, e -> advance());

	/** Goes to the position of the track; the listener, where given, is told, and playback goes on from there unless paused. */
	public void seek(long track, long position, PlayerEventListener listener, boolean paused) {
		this.track = track;
		this.position = position;
		// Timing restarts at the seek so that time from before it is not added.
		startedAt = System.currentTimeMillis();
		if (listener != null)
			listener.onPlayerSeek(new PlayerEvent(this, new PropertyMap()));
		if (paused)
			timer.stop();
		else
			timer.start();
	}

	private void advance() {
		long now = System.currentTimeMillis();
		position += now - startedAt;
		startedAt = now;
	}

	public long getTrack() {
		return track;
	}

	public long getPosition() {
		return position;
	}

}
