package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An item of the document that holds other items; the root item belongs to the workspace. */
public class CompositeItem {

	private final CompositeItem parent;
	private final Workspace container;
	private final List<Object> items = new ArrayList<>();
	private final List<String> materials = new ArrayList<>();

	public CompositeItem(CompositeItem parent, Workspace container) {
		this.parent = parent;
		this.container = container;
	}

	public CompositeItem getRoot() {
		return parent == null ? this : parent.getRoot();
	}

	/** The workspace of the root item. */
	public Workspace getContainer() {
		return parent == null ? container : getRoot().getContainer();
	}

	/** Whether the item can be drawn transparent: it can where its model has materials. */
	public boolean supportsTransparency() {
		return !getMaterials(true).isEmpty();
	}

	public List<Object> getItems() {
		return items;
	}

	/** The names of the materials the items use; of the whole model where all is set. */
	public List<String> getMaterials(boolean all) {
		return all && parent != null ? getRoot().getMaterials(true) : materials;
	}
}
