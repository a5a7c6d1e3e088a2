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

	/** The look and feels the user can choose, by class name. */
	public static final String[] themeClassNames = { "com.jtattoo.plaf.acryl.AcrylLookAndFeel",
			"com.jtattoo.plaf.aero.AeroLookAndFeel", "com.jtattoo.plaf.aluminium.AluminiumLookAndFeel",
			"com.jtattoo.plaf.bernstein.BernsteinLookAndFeel", "com.jtattoo.plaf.fast.FastLookAndFeel",
			"com.jtattoo.plaf.graphite.GraphiteLookAndFeel", "com.jtattoo.plaf.hifi.HiFiLookAndFeel",
			"com.jtattoo.plaf.luna.LunaLookAndFeel", "com.jtattoo.plaf.mcwin.McWinLookAndFeel",
			"com.jtattoo.plaf.mint.MintLookAndFeel", "com.jtattoo.plaf.noire.NoireLookAndFeel",
			"com.jtattoo.plaf.smart.SmartLookAndFeel", "com.jtattoo.plaf.texture.TextureLookAndFeel" };

	public static final String[] themeNames = themeClassNames;

	/** The class name of the look and feel in force when the program started. */
	public static String currentTheme = getThemeName();

	/** Puts the look and feel at the index of themeClassNames in force; false where it cannot be had. */
	public static boolean isSupported(int index) {
		if (index < 0 || index >= themeClassNames.length) {
			return false;
		}
		setTheme(themeClassNames[index]);
		return themeClassNames[index].equals(getThemeName());
	}
}
