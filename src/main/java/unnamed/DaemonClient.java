package unnamed;

import java.rmi.ConnectException;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Talks to the instance of the program that already runs on this machine, through an RMI registry on
 * the loopback address: a start hands its options to that instance instead of opening a second one.
 */
public class DaemonClient {
	static final String NAME = "Launcher";
	/**
	 * The standard RMI registry port, 1099.
	 */
	private static final int port = Registry.REGISTRY_PORT;
	private Registry ownRegistry;
	private Daemon exported;

	/** The running instance, as a later start sees it. */
	public interface Daemon extends Remote {
		boolean call(Map<String, String> options) throws RemoteException;
	}

	private Registry registry() throws RemoteException {
		// Only the local host is asked; getRegistry makes no connection until the first call.
		return LocateRegistry.getRegistry("localhost", port);
	}

	/** Whether an instance runs and takes starts. */
	public boolean isBusy() throws RemoteException {
		try {
			// A registry without the name, or no registry at all, means no instance runs; other
			// remote failures are thrown.
			registry().lookup(NAME);
			return true;
		} catch (NotBoundException x) {
			return false;
		} catch (ConnectException x) {
			return false;
		}
	}

	/** Hands the options to the running instance; true when it took them. */
	public boolean call(Map<String, String> options) throws RemoteException {
		try {
			// Sent as a HashMap, so a serialisable map crosses to the other process whatever map
			// the caller passed.
			return ((Daemon) registry().lookup(NAME)).call(new HashMap<>(options));
		} catch (NotBoundException x) {
			return false;
		}
	}

	/** Makes this instance the one that later starts hand their options to. */
	public void attach(Daemon daemon) {
		try {
			// Port 0 lets RMI pick any free port for the daemon.
			Remote stub = UnicastRemoteObject.exportObject(daemon, 0);
			exported = daemon;
			Registry registry;
			try {
				// This fails where a registry already holds the port; the name is then bound in
				// that one.
				registry = LocateRegistry.createRegistry(port);
				ownRegistry = registry;
			} catch (RemoteException x) {
				registry = registry();
			}
			// rebind replaces any earlier binding of the name.
			registry.rebind(NAME, stub);
		} catch (RemoteException x) {
			Log.log.warn(Log.stackTraceOf(x));
		}
	}

	/** Stops taking starts. */
	public void stop() {
		// Nothing to undo unless attach exported a daemon.
		if (exported == null) {
			return;
		}
		try {
			registry().unbind(NAME);
		} catch (RemoteException | NotBoundException x) {
			Log.log.debug(x.getMessage());
		}
		try {
			// With force, the objects are unexported even while calls are in progress; only a
			// registry this instance made is unexported.
			UnicastRemoteObject.unexportObject(exported, true);
			if (ownRegistry != null) {
				UnicastRemoteObject.unexportObject(ownRegistry, true);
			}
		} catch (NoSuchObjectException x) {
			Log.log.debug(x.getMessage());
		}
		exported = null;
		ownRegistry = null;
	}
}
