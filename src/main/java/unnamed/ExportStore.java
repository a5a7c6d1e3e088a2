package unnamed;

/** A part of the application that keeps exported data. */
public interface ExportStore {
}
