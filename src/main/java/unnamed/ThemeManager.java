package unnamed;

import javax.swing.UIManager;

/** The look and feel of the program's windows. */
public class ThemeManager {

	/** The class name of the look and feel in use. */
	public static String getThemeName() {
		return UIManager.getLookAndFeel() == null ? UIManager.getSystemLookAndFeelClassName()
				: UIManager.getLookAndFeel().getClass().getName();
	}

	/** Puts the look and feel of the class name in force; one that cannot be had leaves the current one. */
	public static void setTheme(String className) {
		if (className == null || className.isEmpty()) {
			return;
		}
		try {
			UIManager.setLookAndFeel(className);
		} catch (ReflectiveOperationException | javax.swing.UnsupportedLookAndFeelException | ClassCastException x) {
			Log.log.warn("Look and feel " + className + " is not available: " + x);
		}
	}
}
