/*
 * Extends Callback with a title and a description, which RecordEntry reads for its record lines.
 */
package unnamed;

public interface NamedItem extends Callback {
	String getTitle();

	String getDescription();
}
