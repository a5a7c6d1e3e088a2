package unnamed;

/** The application that a data model belongs to. */
public class App {

	/** The running application's context, a new one where none runs yet. */
	public static AppContext2 getContext() {
		AppContext2 context = AppContext2.getCurrent();
		return context != null ? context : new AppContext2();
	}
}
