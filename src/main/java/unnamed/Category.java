package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A route of an account: its measured waypoints, edited freely and published by commit. */
public class Category {

	private final Account account;
	private final int index;
	private String name;
	private final ArrayList<Measurement> measurements = new ArrayList<Measurement>();
	private final ArrayList<Measurement> waypoints = new ArrayList<Measurement>();

	public Category(Account account, int index, String name) {
		this.account = account;
		this.index = index;
		this.name = name;
	}

	public Account getAccount() {
		return account;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return name;
	}

	public void addMeasurement(Measurement measurement) {
		// The measurement goes only into the edited list; the waypoints do not show it until
		// commit.
		measurements.add(measurement);
	}

	/** The measurements being edited. */
	public List<Measurement> getMeasurements() {
		return measurements;
	}

	/** The waypoints as last committed. */
	public List<Measurement> getWaypoints() {
		return waypoints;
	}

	/** Publishes the edited measurements as the route's waypoints. */
	public void commit() {
		waypoints.clear();
		// The waypoints list keeps its identity, so holders of it see the new contents.
		waypoints.addAll(measurements);
	}

	/** The code under which the route is stored: its name. */
	public String getCode() {
		return name;
	}
}
