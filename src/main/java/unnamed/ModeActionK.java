package unnamed;

/** Locks or unlocks the current shape. */
public class ModeActionK extends ModeActionB {

	public ModeActionK(ModeToolBar bar, String name) {
		super(bar, name);
	}

	@Override
	protected void apply(BaseShape shape) {
		// This is a toggle, so applying it twice leaves the lock as it was.
		shape.setLocked(!shape.isLocked());
	}
}
