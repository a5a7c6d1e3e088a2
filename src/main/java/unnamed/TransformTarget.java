package unnamed;

/** A transform request whose target is resolved before it is applied. */
public class TransformTarget extends TransformRequest {

	private static final long serialVersionUID = 1L;

	public TransformTarget(ActionEvent2 event, Object target) {
		super(event, target);
	}

	/** Takes the target from the stored values where none was given. */
	public void prepare() {
		// A target given to the constructor wins over the stored "target" value. Call this before
		// reading getTarget.
		if (getTarget() == null)
			setTarget(get("target"));
	}
}
