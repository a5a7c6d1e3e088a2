package unnamed;

/** A stage of the program's work. */
public interface Stage {

	Report.Step DETECT = Report.Step.DETECT;

	/** The root segment of the tree that the stage builds, or null before one is attached. */
	Segment getResult();

	/** A new segment for the tool, attached to this stage. */
	Segment createNode(Tool tool);

	void setContext(ConnectOptions context);

	ConnectOptions getContext();

	/** Takes the component as the root segment and hands it back. */
	Component2 attach(Component2 component);

	double computeValue();

	/** The box that the tools of the segment and all segments below it cover together. */
	static Bounds resolve(Segment root) {
		Bounds bounds = new Bounds();
		if (root != null)
			root.visit(part -> {
				if (part instanceof Segment && Tool.isNonEmpty(((Segment) part).getTool()))
					bounds.include(((Segment) part).getTool());
			});
		return bounds;
	}

	/** The volume of the box; 0 where it holds nothing. */
	default double toValue(Bounds bounds) {
		// An undefined box counts 0. A box of 2 by 3 by 4 gives 24.
		return bounds.isDefined() ? bounds.getSizeX() * bounds.getSizeY() * bounds.getSizeZ() : 0;
	}
}
