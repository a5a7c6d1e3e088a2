package unnamed;

/** The application that a data model belongs to. */
public class App {

	/** The running application's context, a new one where none runs yet. */
	public static AppContext2 getContext() {
		AppContext2 context = AppContext2.getCurrent();
		return context != null ? context : new AppContext2();
	}

	/** Where the open windows are registered: the running application's context. */
	public static AppContext2 getWindowRegistry() {
		return getContext();
	}

	/** Makes sure the application's context is there before its records are read. */
	public static AppContext2 ensureReady() {
		return getContext();
	}
}
