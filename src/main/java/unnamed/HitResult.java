package unnamed;

/** The part of a shape under the cursor: its kind, its number among the parts of that kind, and where it was found. */
public class HitResult {

	public final HitKind kind;
	/**
	 * Counted only among the parts of this kind.
	 */
	public final int index;
	public final HitSpace space;

	public HitResult(HitKind kind, int index, HitSpace space) {
		this.kind = kind;
		this.index = index;
		this.space = space;
	}
}
