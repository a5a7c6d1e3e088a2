package unnamed;

/** What part of a shape the cursor is over. */
public enum HitKind {
	/**
	 * Together with HitResult.index, vertices, edges and faces are counted separately.
	 */
	VERTEX,
	EDGE,
	FACE
}
