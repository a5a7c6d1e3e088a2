package unnamed;

/** A message about a change of the model, such as a warning that the change caused. */
public class MessageEvent {

	private final ModelEvent2 target;
	private final String text;

	public MessageEvent(ModelEvent2 target, String text) {
		this.target = target;
		this.text = text;
	}

	/** The change the message is about. */
	public ModelEvent2 getTarget() {
		return target;
	}

	public String getText() {
		return text;
	}
}
