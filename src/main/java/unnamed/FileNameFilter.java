package unnamed;

import java.io.FileFilter;

/** Picks the files of one kind by their names. */
public interface FileNameFilter extends FileFilter {
}
