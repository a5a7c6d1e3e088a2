package unnamed;

/** Takes the processing mark off the current shape. */
public class ModeActionJ extends ModeActionB {

	public ModeActionJ(ModeToolBar bar, String name) {
		super(bar, name);
	}

	@Override
	protected void apply(BaseShape shape) {
		// Writes 0 over the value 2 that ModeActionI sets.
		shape.setFlags((byte) 0);
	}
}
