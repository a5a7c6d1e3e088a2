package unnamed;

import javax.swing.Icon;

/** The tabs of the settings dialog, in their order. */
public enum SettingsTab {
	/**
	 * The order of these constants is the tab order, and fromIndex maps a tab index by ordinal, so
	 * reordering them moves the tabs.
	 */
	GENERAL("General"), SHARING("Sharing"), BINDINGS("Bindings"), INTERFACE("Interface"), SYSTEM("System");

	private static final String ICON_FOLDER = "/icons/settings/";

	private final String title;

	SettingsTab(String title) {
		this.title = title;
	}

	/** The tab at the index, or null where there is none. */
	public static SettingsTab fromIndex(int index) {
		return index >= 0 && index < values().length ? values()[index] : null;
	}

	public String getTitle() {
		return Messages.get(title);
	}

	public String getIconName() {
		// For example, SHARING gives "sharing.png", so icon files follow the constant names.
		return name().toLowerCase() + ".png";
	}

	/** The tab's icon; null where the program has none. */
	public Icon getIcon() {
		return IconLoader.load(ICON_FOLDER, getIconName(), 24);
	}
}
