package unnamed;

/** Hands the listeners of the project's data on to the current application context. */
public class ProjectEventBus {

	public void register(ProjectListener listener) {
		AppContext2 context = AppContext2.current();
		// With no current context the listener is not registered, and nothing signals that.
		if (context != null) {
			context.subscribe(listener);
		}
	}

	public void unregister(ProjectListener listener) {
		AppContext2 context = AppContext2.current();
		if (context != null) {
			context.unsubscribe(listener);
		}
	}
}
