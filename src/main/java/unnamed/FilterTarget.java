package unnamed;

/** Something that an element filter is tested on. */
public interface FilterTarget {
}
