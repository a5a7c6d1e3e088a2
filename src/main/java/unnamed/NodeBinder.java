/*
 * A Stage that creates Segment nodes through a factory, by default Segment.defaultFactory, and
 * keeps a single Segment as its root. attach accepts only the first Segment, sets it up and stores
 * it. computeValue passes that root through Stage.resolve and toValue.
 */
package unnamed;

import annotations.NonNull;

import java.util.function.Function;

import org.apache.poi.openxml4j.exceptions.InvalidOperationException;

public class NodeBinder implements Stage {
	private Segment segment;
	@NonNull
	private final Function<Tool, Segment> factory;
	protected ConnectOptions context;
	private static final String message;

	static {
		// Decodes the obfuscated message string.
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 36;
				break;
			case 1:
				mask = 26;
				break;
			case 2:
				mask = 3;
				break;
			case 3:
				mask = 4;
				break;
			case 4:
				mask = 4;
				break;
			case 5:
				mask = 48;
				break;
			default:
				mask = 9;
				break;
			}
			chars[index] = (char) (chars[index] ^ (25 ^ mask));
			index++;
		} while (index < chars.length);
		message = new String(chars).intern();
	}

	@Override
	public Segment getResult() {
		return this.segment;
	}

	public NodeBinder() {
		this(Segment.defaultFactory());
	}

	protected NodeBinder(Function<Tool, Segment> factory) {
		this.factory = factory;
	}

	@Override
	public Segment createNode(Tool tool) {
		// The new node is given this binder through its own attach method before it is returned.
		Segment node = this.factory.apply(tool);
		node.attach(this);
		return node;
	}

	@Override
	public void setContext(ConnectOptions context) {
		this.context = context;
	}

	@Override
	public ConnectOptions getContext() {
		return this.context;
	}

	@Override
	public Component2 attach(Component2 component) {
		// Only one root is kept. A second attach, or any component that is not a Segment, throws
		// InvalidOperationException.
		if (this.segment == null && component instanceof Segment) {
			this.segment = (Segment)component;
			// The root is set up in this order: no parent, state 0, then activate.
			this.segment.setParent((Component2)null);
			this.segment.setState((byte)0);
			this.segment.activate();
			return this.segment;
		} else {
			throw new InvalidOperationException(message);
		}
	}

	@Override
	public double computeValue() {
		// Before any Segment has been attached, segment is still null when passed to
		// Stage.resolve.
		return this.toValue(Stage.resolve(this.segment));
	}
}
