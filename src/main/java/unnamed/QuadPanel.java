package unnamed;

/** A shape made of four panels that holds other shapes. */
public class QuadPanel extends BaseShape {
}
