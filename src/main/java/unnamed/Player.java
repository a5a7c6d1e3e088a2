package unnamed;

/** The position of playback: which track, where in it, and whether it is paused. */
public class Player {

	private long track;
	private long position;
	private boolean paused;

	public void seek(long track, long position, PlayerEventListener listener, boolean paused) {
		this.track = track;
		this.position = position;
		this.paused = paused;
	}

	public long getTrack() {
		return track;
	}

	public long getPosition() {
		return position;
	}

}
