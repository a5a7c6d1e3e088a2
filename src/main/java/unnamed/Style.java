package unnamed;

/** How a node of a tree is drawn. */
public class Style {
}
