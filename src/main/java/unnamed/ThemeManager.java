package unnamed;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import com.jtattoo.plaf.acryl.AcrylLookAndFeel;
import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.bernstein.BernsteinLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.luna.LunaLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.mint.MintLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.smart.SmartLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

/** The look and feel of the program's windows. */
public class ThemeManager {
	/** The look and feels the user can choose, by class name. */
	public static final String[] themeClassNames = { AcrylLookAndFeel.class.getName(),
			AeroLookAndFeel.class.getName(), AluminiumLookAndFeel.class.getName(),
			BernsteinLookAndFeel.class.getName(), FastLookAndFeel.class.getName(),
			GraphiteLookAndFeel.class.getName(), HiFiLookAndFeel.class.getName(),
			LunaLookAndFeel.class.getName(), McWinLookAndFeel.class.getName(),
			MintLookAndFeel.class.getName(), NoireLookAndFeel.class.getName(),
			SmartLookAndFeel.class.getName(), TextureLookAndFeel.class.getName() };
	/**
	 * This is the same array as themeClassNames, so the names shown are full class names, and
	 * changing one changes the other.
	 */
	public static final String[] themeNames = themeClassNames;
	/** The class name of the look and feel in force when the program started. */
	public static String currentTheme = getThemeName();

	/** The class name of the look and feel in use. */
	public static String getThemeName() {
		// Before any look and feel is set, getLookAndFeel is null and the system look and feel's
		// class name is given.
		return UIManager.getLookAndFeel() == null ? UIManager.getSystemLookAndFeelClassName()
				: UIManager.getLookAndFeel().getClass().getName();
	}

	/** Puts the look and feel of the class name in force; one that cannot be had leaves the current one. */
	public static void setTheme(String className) {
		// A null or empty name is ignored without a warning.
		if (className == null || className.isEmpty()) {
			return;
		}
		try {
			UIManager.setLookAndFeel(className);
		} catch (ReflectiveOperationException | UnsupportedLookAndFeelException | ClassCastException x) {
			Log.log.warn("Look and feel " + className + " is not available: " + x);
		}
	}

	/** Puts the look and feel at the index of themeClassNames in force; false where it cannot be had. */
	public static boolean isSupported(int index) {
		// An index out of range gives false without touching the look and feel.
		if (index < 0 || index >= themeClassNames.length) {
			return false;
		}
		setTheme(themeClassNames[index]);
		// Success is judged by the class in force afterwards, so a failed set gives false.
		return themeClassNames[index].equals(getThemeName());
	}
}
