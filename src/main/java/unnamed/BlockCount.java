package unnamed;

/** The number of entries that each block of a data source holds. */
public record BlockCount(int value) {
}
