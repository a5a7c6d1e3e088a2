package unnamed;

/** A shape that groups other shapes. */
public class GroupElement extends BaseShape {
}
