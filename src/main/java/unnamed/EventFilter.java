/*
 * Lets an implementation decide which FilterEvent objects it accepts; handle does nothing unless
 * overridden.
 */
package unnamed;

public interface EventFilter {
    public boolean accepts(FilterEvent event);

    public default void handle(Node2 event) {}
}
