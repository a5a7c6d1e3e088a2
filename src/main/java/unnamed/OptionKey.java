package unnamed;

/** The key of an option that a document or item keeps. */
public interface OptionKey extends ItemKey {
}
