package unnamed;

/** A set of project entries under a title, kept in a file. */
public interface ProfileDefinition {

	String getTitle();

	String getFileName();
}
