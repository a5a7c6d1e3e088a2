/*
 * Holds one static array of Settings2, empty until setSettings replaces it.
 */
package unnamed;

public class ThemeRegistry {

	private static Settings2[] settings = new Settings2[0];

	public static Settings2[] getSettings() {
		return settings;
	}

	public static void setSettings(Settings2[] newSettings) {
		settings = newSettings;
	}
}
