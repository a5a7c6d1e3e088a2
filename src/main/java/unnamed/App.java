package unnamed;

import java.util.Optional;

import javax.swing.JFrame;

/** The application that a data model belongs to. */
public class App {
	private final AppContext2 context;

	/** The running application's context, a new one where none runs yet. */
	public static AppContext2 getContext() {
		AppContext2 context = AppContext2.getCurrent();
		// Where nothing runs yet, a fresh context is made, and its constructor makes it the
		// current one.
		return context != null ? context : new AppContext2();
	}

	/** Where the open windows are registered: the running application's context. */
	public static AppContext2 getWindowRegistry() {
		return getContext();
	}

	private App(AppContext2 context) {
		this.context = context;
	}

	/** The running application, where one runs. */
	public static Optional<App> getWindow() {
		// Empty while no context runs; otherwise each call wraps the current context in a new App.
		return Optional.ofNullable(AppContext2.getCurrent()).map(App::new);
	}

	/** The main frame of the application; null before one is shown. */
	public JFrame getFrame() {
		return context.getFrame();
	}

	/** Makes sure the application's context is there before its records are read. */
	public static AppContext2 ensureReady() {
		return getContext();
	}
}
