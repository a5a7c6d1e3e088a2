package unnamed;

/** The application's shared services. */
public class ServiceRegistry {

	private static final ServiceRegistry instance = new ServiceRegistry();

	public static ServiceRegistry getInstance() {
		return instance;
	}

	/** Converts between the document's coordinates and those shown to the user: the shared connect options. */
	public ExportKey getCoordinateConverter() {
		// Each call reads the shared options again; nothing is cached here.
		return AppContext4.getConnectOptions();
	}
}
