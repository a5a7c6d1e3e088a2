package unnamed;

/** The tool that the user works with in a view, and the view node it works in. */
public class ActiveTool {

	private static ActiveTool current;

	private final Node2 target;

	public ActiveTool(Node2 target) {
		this.target = target;
	}

	/** The tool in use; null when there is none. */
	public static ActiveTool getCurrent() {
		return current;
	}

	public static void setCurrent(ActiveTool tool) {
		current = tool;
	}

	public Node2 getTarget() {
		return target;
	}
}
