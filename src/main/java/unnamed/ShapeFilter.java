/*
 * Lets elements through by where they lie against a shape: the public constructors build a
 * ShapePredicate from the shape and mode and hand it to the base filter. The shape, mode and
 * predicate are all fixed at construction. Readiness, the name and lookups all come from the
 * shape.
 */
package unnamed;

/** A filter that lets through what lies in a shape, or, excluding, what lies outside it. */
public class ShapeFilter extends ElementFilter implements SplitPart {

	private final ShapeBase shape;
	private final FilterMode mode;

	public ShapeFilter(ShapeBase shape) {
		this(shape, FilterMode.INCLUDE);
	}

	public ShapeFilter(ShapeBase shape, FilterMode mode) {
		this(shape, mode, new ShapePredicate(shape, mode));
	}

	private ShapeFilter(ShapeBase shape, FilterMode mode, ElementPredicate predicate) {
		super(predicate, null);
		this.shape = shape;
		this.mode = mode;
	}

	@Override
	public ShapeBase getShape() {
		return shape;
	}

	public FilterMode getMode() {
		return mode;
	}

	@Override
	public boolean isReady() {
		return shape.isValid();
	}

	@Override
	public ElementFilter withFilter(ElementPredicate filter) {
		// The given predicate replaces the ShapePredicate; shape and mode carry over unchanged.
		return new ShapeFilter(shape, mode, filter);
	}

	@Override
	protected String getName() {
		return shape.getName();
	}

	@Override
	protected String describe(boolean detailed) {
		// Detailed gives the mode, a space, then the shape's name; otherwise only the name, with
		// String.valueOf turning a null name into "null".
		return detailed ? mode + " " + shape.getName() : String.valueOf(shape.getName());
	}

	@Override
	public Object lookup(String s) {
		return shape.getLink(s);
	}

	/** Tests boxes and points against the shape. */
	private static class ShapePredicate implements ElementPredicate {
		private final ShapeBase shape;
		private final boolean include;

		ShapePredicate(ShapeBase shape, FilterMode mode) {
			this.shape = shape;
			// Only INCLUDE keeps what is inside; any other mode keeps what is outside.
			this.include = mode == FilterMode.INCLUDE;
		}

		@Override
		public boolean test(FilterTarget target) {
			// The target is not looked at: everything passes under INCLUDE, nothing otherwise.
			return include;
		}

		@Override
		public boolean matches(Tool tool, ExportKey view) {
			return shape.intersectsBounds(tool) == include;
		}

		@Override
		public boolean matchesStrict(Tool tool, ExportKey view) {
			// Both the min and max corners must lie in the shape; an undefined tool counts as
			// outside, so it matches when excluding.
			boolean inside = tool.isDefined() && shape.containsPoint(tool.getMinX(), tool.getMinY(), tool.getMinZ())
					&& shape.containsPoint(tool.getMaxX(), tool.getMaxY(), tool.getMaxZ());
			return inside == include;
		}

		@Override
		public boolean contains(double x, double y, double z, ExportKey view) {
			return shape.containsPoint(x, y, z) == include;
		}
	}
}
