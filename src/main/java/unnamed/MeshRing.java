package unnamed;

import java.util.ArrayList;

import geometry.Vector3f;

/** A face of a mesh: the indices of its points in turn, with the name, material and normal that building gave it. */
public class MeshRing extends ArrayList<Integer> {

	public String name;
	public String material;
	/**
	 * Stays null unless the face was built with calcNormals.
	 */
	public Vector3f normal;
}
