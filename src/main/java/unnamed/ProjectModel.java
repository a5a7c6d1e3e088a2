package unnamed;

import java.util.Set;

/** A project as the session keeps it: its keys and values. */
public interface ProjectModel {

	Set<String> getRootKeys();
}
