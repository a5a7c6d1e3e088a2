package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** Walks over the samples that touch each other, from a seed hit on: each step hands on the samples newly reached. */
public class TraceWalker {

	private final Tracer tracer;
	/**
	 * Membership is by reference, so each sample object is reached once, whatever its equals says.
	 */
	private final Set<SamplePoint> reached = Collections.newSetFromMap(new IdentityHashMap<>());
	private final Deque<SamplePoint> front = new ArrayDeque<>();
	private List<SamplePoint> seedSamples = new ArrayList<>();

	public TraceWalker(Tracer tracer, Hit seed) {
		this.tracer = tracer;
		for (SamplePoint sample : seed.getSamples()) {
			if (reached.add(sample)) {
				front.add(sample);
				seedSamples.add(sample);
			}
		}
	}

	/** Takes up to count samples of the front; a hit at each, with the samples it reached first. */
	public List<Hit> step(int count) {
		List<Hit> hits = new ArrayList<>();
		// If count is zero or less, the result is an empty list.
		for (int i = 0; i < count && !front.isEmpty(); i++) {
			SamplePoint from = front.poll();
			// The first hit takes the seed's samples too, because they were reached before any
			// step. Later hits get only what they reach themselves.
			List<SamplePoint> fresh = seedSamples;
			seedSamples = new ArrayList<>();
			for (SamplePoint sample : tracer.near(from.getX(), from.getY(), from.getZ())) {
				if (reached.add(sample)) {
					fresh.add(sample);
					front.add(sample);
				}
			}
			// Each hit stands on a sample, so its distance is 0.
			hits.add(new Hit(from.getPoint(), 0, fresh));
		}
		return hits;
	}

	public boolean isFinished() {
		return front.isEmpty();
	}
}
