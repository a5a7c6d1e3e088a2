package unnamed;

import java.util.List;

/** Builds the context menu of the object a pointer event is about. */
public interface MenuProvider {

	List<MenuEntry> buildMenuItems(PointerEvent evt);
}
