/*
 * Two projection kinds, as plain constants with no further behaviour.
 */
package unnamed;

public enum Projection {
	ORTHOGRAPHIC, PERSPECTIVE
}
