package unnamed;

/** A view of a data source's tree that follows the source's changes. */
public interface Updatable {

	void setUpdating(boolean updating);

	boolean isUpdating();

	void onReset(ViewEvent event);

	void onHoverChanged(ViewEvent event);

	void onSelectItem(ViewEvent event);

	void onItemRemoved(ViewEvent event);

	void onRepaint(ViewEvent event);
}
