package unnamed;

import java.io.IOException;
import java.util.function.Predicate;

/** A route that can be written out on its own. */
public class ComponentRef extends Category {

	public ComponentRef(Account account, int index, String name) {
		super(account, index, name);
	}

	/** Writes the route as XML: its name, and its waypoints that pass the filter (all when it is null). */
	public void export(ExportWriter writer, String rootName, String version, Predicate<Measurement> filter,
			boolean waypointsOnly, String comment) throws IOException {
		// With waypointsOnly the root gets no name attribute; the waypoints are written either
		// way.
		if (waypointsOnly)
			writer.start(rootName, "version", version);
		else
			writer.start(rootName, "version", version, "name", getName());
		if (comment != null)
			writer.comment(comment);
		for (Measurement m : getWaypoints()) {
			if (filter == null || filter.test(m)) {
				writer.start("waypoint", "index", String.valueOf(m.getIndex()), "x", String.valueOf(m.getPosition().x),
						"y", String.valueOf(m.getPosition().y), "z", String.valueOf(m.getPosition().z),
						"angle", String.valueOf(m.getAngle()), "type", m.getType(),
						"duration", String.valueOf(m.getDuration()), "note", m.getNote());
				// Each waypoint is closed at once, so waypoints are siblings under the root.
				writer.end();
			}
		}
		// This end closes the root element opened before the loop.
		writer.end();
		writer.finish();
	}
}
