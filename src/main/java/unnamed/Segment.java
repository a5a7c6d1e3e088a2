package unnamed;

import java.util.function.Function;

/** A part of the tree that a {@link Stage} builds: the box of one tool. */
public class Segment extends Component2 {

	private final Tool tool;
	private Stage stage;
	private Component2 parent;
	/**
	 * Set, like the stage and parent, only through its setter, and not checked against any range
	 * here.
	 */
	private byte state;
	private boolean active;

	public Segment(Tool tool) {
		this.tool = tool;
	}

	/** Makes a plain segment for each tool. */
	public static Function<Tool, Segment> defaultFactory() {
		return Segment::new;
	}

	public Tool getTool() {
		return tool;
	}

	/** Ties the segment to the stage that made it. */
	public void attach(Stage stage) {
		this.stage = stage;
	}

	public Stage getStage() {
		return stage;
	}

	public void setParent(Component2 parent) {
		this.parent = parent;
	}

	public Component2 getParent() {
		return parent;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return state;
	}

	/**
	 * Nothing in this class turns a segment off again: once activated it stays active.
	 */
	public void activate() {
		active = true;
	}

	public boolean isActive() {
		return active;
	}
}
