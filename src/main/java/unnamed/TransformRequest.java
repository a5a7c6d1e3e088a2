package unnamed;

/** A drag that moves a shape's points: the values stored when it began, the mouse event and the dragged item. */
public class TransformRequest extends PropertyMap {

	private static final long serialVersionUID = 1L;

	private final ActionEvent2 event;
	private Object target;

	public TransformRequest(ActionEvent2 event, Object target) {
		this.event = event;
		this.target = target;
	}

	public int getInt(String key, int defaultValue) {
		Object value = get(key);
		// A missing or non-numeric value gives defaultValue. A fractional number is truncated, so
		// 2.9 gives 2.
		return value instanceof Number ? ((Number) value).intValue() : defaultValue;
	}

	public ActionEvent2 getEvent() {
		return event;
	}

	public Object getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		this.target = target;
	}
}
