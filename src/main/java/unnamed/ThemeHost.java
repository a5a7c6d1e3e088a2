package unnamed;

/** What a settings panel tells when the user changes one of its settings. */
public interface ThemeHost {

	/**
	 * Called for each setting the user changes in the panel.
	 */
	void settingsChanged();
}
