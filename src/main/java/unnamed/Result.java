package unnamed;

/** A result that a plug-in hands back for an object it was asked about. */
public interface Result {
}
