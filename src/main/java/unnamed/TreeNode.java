package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A node of a content tree: the object it holds and its child nodes. */
public class TreeNode implements NodeContent {

	private Object value;
	private final List<TreeNode> children = new ArrayList<>();

	private ProgressState progressState;
	private boolean finished;
	/** The node's number, its path from the root, the file that holds its data and when that last changed. */
	protected long id;
	protected String path = "";
	protected File file;
	protected long modified;

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public Buildable getContent() {
		return value instanceof Buildable ? (Buildable) value : null;
	}

	public void add(TreeNode child) {
		children.add(child);
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	/** How far the task running on the node has come; null where none runs. */
	public ProgressState getProgressState() {
		return progressState;
	}

	/** Marks the node and all nodes below it as completely built. */
	public void finish() {
		finished = true;
		for (TreeNode child : children)
			child.finish();
	}

	public boolean isFinished() {
		return finished;
	}

	public long getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public File getFile() {
		return file;
	}

	public long lastModified() {
		return modified;
	}
}
