package unnamed;

/** A model that answers from the one it is given, and is empty without one. */
public class DefaultHandler implements Model {

	private final Model delegate;

	public DefaultHandler(Model delegate) {
		this.delegate = delegate;
	}

	@Override
	public String getTitle() {
		// Without a delegate the title is empty and every field is null.
		return delegate != null ? delegate.getTitle() : "";
	}

	@Override
	public Object field(FieldKind kind) {
		return delegate != null ? delegate.field(kind) : null;
	}
}
