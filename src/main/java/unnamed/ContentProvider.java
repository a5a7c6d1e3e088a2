/*
 * Declares a single callback through which implementers receive each ModelEvent passed to them.
 */
package unnamed;

public interface ContentProvider {

    void onEvent(ModelEvent event);
}
