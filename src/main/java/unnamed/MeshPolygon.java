package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named part of a mesh: its faces. */
public class MeshPolygon {

	public final String name;
	/**
	 * Faces are kept in the order they were added.
	 */
	public final List<MeshRing> rings = new ArrayList<>();

	public MeshPolygon(String name) {
		this.name = name;
	}

	public void addRing(MeshRing ring) {
		rings.add(ring);
	}
}
