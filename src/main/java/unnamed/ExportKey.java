package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

import geometry.Point3;
import geometry.Transform;

/** What an export folder is kept for. */
public interface ExportKey {

	/** The transform from the document's coordinates into those of this export; inverse: the other way. */
	Transform getTransform(boolean inverse);

	/** This key where it is the view being worked in, else null. */
	default ExportKey getCurrent() {
		// Compared by identity, so an equal but different key object is not current.
		return AppContext5.getInstance().getCurrentView() == this ? this : null;
	}

	/** The key's name; by default, its kind. */
	default String getName() {
		return getClass().getSimpleName();
	}

	/** The name, for a file name with the characters that file names cannot hold replaced. */
	default String getLabel(boolean forFileName) {
		return forFileName ? AppSession.sanitize(getName()) : getName();
	}

	default String getType() {
		return getClass().getSimpleName();
	}

	/** Who the key is registered to, where it names one; else empty. */
	default String getEmail() {
		return "";
	}

	default String getId() {
		// The id is the hash code in hex, so it is only as distinct as hashCode.
		return Integer.toHexString(hashCode());
	}

	/** The file the key is kept in; null where there is none. */
	default Path getPath() {
		return null;
	}

	/** The folder that exports for the key go to where none is chosen: the application's, else the project folder. */
	default Path getDefaultPath() {
		AppPaths paths = AppPaths.getInstance();
		// The project folder is used only while the application paths are not there.
		return paths != null ? paths.getPath(this) : AppSession.getInstance().getProjectDir();
	}

	/** Whether the key stands for a file that is there. */
	default boolean isValid() {
		// A key with no path is never valid.
		return getPath() != null && Files.exists(getPath());
	}

	/** The site opened for this key, or null when none is. */
	default Criteria getCriteria() {
		return Criteria.find(this, false);
	}

	/** The point in this key's coordinates, from the document's where toUser is set, else the other way. */
	default Point3 toDisplay(double x, double y, double z, boolean toUser) {
		Point3 point = new Point3(x, y, z);
		// Document to key is the forward transform, so inverse is the opposite of toUser.
		getTransform(!toUser).transform(point);
		return point;
	}

	/** The point in the document's coordinates, from this key's where fromUser is set, else the other way. */
	default Point3 fromDisplay(double x, double y, double z, boolean fromUser) {
		// fromUser only reverses the direction of toDisplay, so both go through one transform
		// call.
		return toDisplay(x, y, z, !fromUser);
	}

	/** The layout of the document that the key's exports and imports belong to: that of the application's options. */
	default Layout getLayout() {
		return AppContext4.getConfig().getLayout();
	}

	/** The values, given in the units along the user's axes, in metres along the document's axes. */
	static Point3 convert(Point3 values, UnitSystem units, ConnectOptions options) {
		// Each component is turned into metres first; the options then map the vector from the
		// user's axes to the document's.
		Vector3 metres = new Vector3(units.toMetres(values.x), units.toMetres(values.y), units.toMetres(values.z));
		return new Point3(options.convertVector(metres, false));
	}
}
