package unnamed;

/** A row of a schedule: a key and value, the account it concerns, its state and its span of time. */
public class ScheduleEntry {

	/**
	 * All fields are final, so an entry does not change once made. The account it refers to may
	 * still change.
	 */
	private final String key;
	private final String value;
	private final Account2 account;
	private final boolean state;
	private final long startTime;
	private final long endTime;

	public ScheduleEntry(String key, String value, Account2 account, boolean state, long startTime, long endTime) {
		this.key = key;
		this.value = value;
		this.account = account;
		this.state = state;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public Account2 getAccount() {
		return account;
	}

	public boolean getState() {
		return state;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}
}
