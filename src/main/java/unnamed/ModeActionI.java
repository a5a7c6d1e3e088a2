package unnamed;

/** Marks the current shape for processing. */
public class ModeActionI extends ModeActionB {

	public ModeActionI(ModeToolBar bar, String name) {
		super(bar, name);
	}

	@Override
	protected void apply(BaseShape shape) {
		// Flag value 2 is the mark; ModeActionJ writes 0 over it.
		shape.setFlags((byte) 2);
	}
}
