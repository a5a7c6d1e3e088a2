/*
 * An empty marker type, extended by Plugin2 and implemented by PointInput.
 */
package unnamed;

public interface Plugin {
}
