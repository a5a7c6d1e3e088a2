package unnamed;

/** The position of playback: which track and where in it. */
public class Player {

	private long track;
	private long position;

	public void seek(long track, long position, PlayerEventListener listener, boolean paused) {
		this.track = track;
		this.position = position;
	}

	public long getTrack() {
		return track;
	}

	public long getPosition() {
		return position;
	}

}
