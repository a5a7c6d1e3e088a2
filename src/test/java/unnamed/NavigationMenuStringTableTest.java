package unnamed;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class NavigationMenuStringTableTest {

	/** Showing a viewer's toolbar makes its navigation menu, which stops at the menu's emptied string table. */
	@Test
	void showingTheToolbarReachesTheNavigationMenusStringTable() {
		EditableDocument viewer = new EditableDocument(null);
		Throwable stop = assertThrows(ExceptionInInitializerError.class, () -> viewer.setToolbarVisible(true));
		assertInstanceOf(StringIndexOutOfBoundsException.class, stop.getCause());
	}
}
