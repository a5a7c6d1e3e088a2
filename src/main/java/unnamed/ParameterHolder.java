/*
 * An empty interface, declaring nothing for its implementers to provide.
 */
package unnamed;

public interface ParameterHolder {
}
