package unnamed;

/**
 * The frame of a start: creates the application's context, runs the start in it and hands the result on.
 */
public abstract class AppBase {

	protected static void launch(AppBase app, String[] args) {
		// The hook is added before the context is made, so cleanups registered during the start
		// still run at exit.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> AppContext.runCleanups(app)));
		AppContext context = app.createApplication(args);
		app.onResult(app.run(context, args));
	}

	protected abstract AppContext createApplication(String[] args);

	protected abstract LicenceState run(AppContext app, String[] args);

	protected void onResult(LicenceState result) {
	}
}
