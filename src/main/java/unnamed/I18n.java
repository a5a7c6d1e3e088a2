package unnamed;

import java.util.Locale;

import javax.swing.JComponent;

/** The language the program's texts and components are shown in. */
public class I18n {

	private static Locale locale;

	/** Takes the language of the machine until one is applied. */
	public static void init() {
		// An applied language is kept; only an unset one takes the machine's.
		if (locale == null) {
			locale = Locale.getDefault();
		}
	}

	public static void apply(Locale l) {
		locale = l;
		// Only components created from now on take this locale.
		JComponent.setDefaultLocale(l);
	}
}
