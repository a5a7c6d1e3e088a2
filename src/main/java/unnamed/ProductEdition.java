package unnamed;

import java.util.Locale;

/**
 * The products that the licence files are issued for.
 */
public enum ProductEdition {
	MYSURVEYPROJECT,
	MYSURVEYAPPLICATION,
	MYSURVEYADMIN;

	/** Name of the product's licence folder and files. */
	public String getFolderName() {
		// Lower case in the root locale, so the name is the same on every system locale:
		// MYSURVEYADMIN gives mysurveyadmin.
		return name().toLowerCase(Locale.ROOT);
	}

	public String getName() {
		return name();
	}
}
