package unnamed;

/** A part of the application that exported data can be written to. */
public interface ExportTarget {
}
