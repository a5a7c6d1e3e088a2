package unnamed;

/** A view of a menu host's tree that follows the host's changes. */
public interface MenuUpdatable {

	void setUpdating(boolean updating);

	boolean isUpdating();

	void onReset(MenuViewEvent event);

	void onHoverChanged(MenuViewEvent event);

	void onSelectItem(MenuViewEvent event);

	void onItemRemoved(MenuViewEvent event);

	void onRepaint(MenuViewEvent event);
}
