/*
 * Holds one reservation's id, description, creation time, status flag and time span, all fixed at
 * construction and read back through getters.
 */
package unnamed;

/** A booked span of time in a schedule. */
public class Reservation {

	private final String id;
	private final String description;
	private final long createdTime;
	private final boolean status;
	private final long startTime;
	private final long endTime;

	/**
	 * Stores each argument as given, with no null or ordering checks on the two times.
	 */
	public Reservation(String id, String description, long createdTime, boolean status, long startTime, long endTime) {
		this.id = id;
		this.description = description;
		this.createdTime = createdTime;
		this.status = status;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public boolean getStatus() {
		return status;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
