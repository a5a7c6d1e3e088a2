package unnamed;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.ValidationStatus;

/**
 * The licence of a session: the licence manager of a product and what the licence dialog shows of it.
 */
public class AppUtils {

	private static int guardA = 1;
	private static int guardB;
	private static int flags;
	private static int mode = 1;

	private final AppSession session;
	private final LicenseManager manager;
	private boolean active;
	private String errorMessage;

	/** The id of the licence that a project folder asks for; null when any licence in force will do. */
	private String expectedId;

	public AppUtils(AppSession session, ProductEdition edition) {
		this.session = session;
		this.manager = new LicenseManager(edition);
	}

	/** The cached licence of the application, held for the licence id that the project folder names. */
	public AppUtils(AppSession session, String licenceId) {
		this(session, ProductEdition.MYSURVEYAPPLICATION);
		// A null licenceId throws NullPointerException. With no cached text, no licence is loaded
		// until a key or file is applied.
		this.expectedId = licenceId.trim();
		String cached = manager.getCachedLicenseText();
		if (cached != null && !cached.isEmpty()) {
			manager.setLicense(manager.loadLicenseString(cached));
		}
	}

	/** The licence that the key puts in force, through the licence check. */
	public AppUtils(AppSession session, ProductEdition edition, String licenseKey) {
		this(session, edition);
		applyLicenseKey(licenseKey);
	}

	/** A licence in force; one held for a licence id must carry that id. */
	public boolean isValid() {
		// The id must match getId exactly after trimming; getId is "" when no licence text is
		// present.
		return isLicensed() && (expectedId == null || expectedId.equals(getId()));
	}

	/** Gives the licence up at the end of the start. */
	public void release() {
		active = false;
		// The session's licence is cleared only when it is this object, so releasing an older one
		// does not drop a newer licence.
		if (session.getLicenseManager() == this) {
			session.setLicense(null);
		}
	}

	public static int guardA() {
		return guardA;
	}

	public static int guardB() {
		return guardB;
	}

	public static int getMode() {
		return mode;
	}

	public static int getFlag() {
		return mode;
	}

	public static int isChrome() {
		return mode;
	}

	public static int getFlags() {
		return flags;
	}

	public static void applyFlags(int value) {
		flags = value;
	}

	public LicenseManager getManager() {
		return manager;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** Whether the licence files can be kept, so that the licence dialog can work. */
	public boolean isReady() {
		return manager.isCacheReady();
	}

	public boolean hasLicense() {
		return manager.getLicense() != null;
	}

	private ValidationStatus getStatus() {
		return hasLicense() ? manager.getLicense().getValidationStatus() : null;
	}

	private LicenseText getLicenseText() {
		return hasLicense() ? manager.getLicense().getLicenseText() : null;
	}

	/** Whether the licence check ended: a licence was read and validated. */
	public boolean isFinished() {
		return getStatus() == ValidationStatus.LICENSE_VALID;
	}

	/** A valid licence that is activated. */
	public boolean isLicensed() {
		// Implies isFinished; isTrial and hasWarning split the valid licences by whether
		// activation is required.
		return isFinished() && manager.getLicense().isActivationCompleted();
	}

	/** A valid licence that runs without activation. */
	public boolean isTrial() {
		return isFinished() && !manager.getLicense().isActivationRequired();
	}

	/** A valid licence that still waits for its activation. */
	public boolean hasWarning() {
		return isFinished() && manager.getLicense().isActivationRequired() && !manager.getLicense().isActivationCompleted();
	}

	public boolean isExpired() {
		ValidationStatus status = getStatus();
		return status == ValidationStatus.LICENSE_EXPIRED || status == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED;
	}

	public LicenceKind getLicenceKind() {
		// Decided only by whether a licence is loaded into the manager.
		return hasLicense() ? LicenceKind.LICENSE4J : LicenceKind.CRYPTLEX;
	}

	public String getProductId() {
		return manager.getProductEdition().getFolderName();
	}

	public String getProductName() {
		return manager.getProductEdition().name();
	}

	public String getSerial() {
		return hasLicense() ? manager.getLicense().getLicenseString() : "";
	}

	public String getId() {
		LicenseText text = getLicenseText();
		return text == null ? "" : String.valueOf(text.getLicenseID());
	}

	public String getStatusText() {
		return hasLicense() ? String.valueOf(getStatus()) : Messages.get("No licence");
	}

	public String getErrorMessage() {
		if (errorMessage != null) {
			return errorMessage;
		}
		// The message of the last failed attempt wins over the one derived from the status.
		return hasLicense() ? Messages.get("The licence is refused: {0}", getStatus()) : Messages.get("No licence");
	}

	public String getUserField(UserField field) {
		return manager.getUserField(field);
	}

	public String getExpiryText() {
		return formatExpiry(null);
	}

	/** The date as text; with no date, the licence's expiry date. */
	public String formatExpiry(Date date) {
		if (date == null) {
			LicenseText text = getLicenseText();
			date = text == null ? null : text.getLicenseExpireDate();
		}
		// Formatted in the default locale's date style.
		return date == null ? "" : DateFormat.getDateInstance().format(date);
	}

	public Distribution getDistribution() {
		return manager.getLicenseType();
	}

	/** Whether the licence can be activated online. */
	public boolean canActivate() {
		return hasLicense() && manager.activationEnabled && manager.getLicense().isActivationRequired();
	}

	/** Whether an activation request can be sent for a licence that is not in force yet. */
	public boolean isRequestAvailable() {
		return hasLicense() && !isLicensed();
	}

	/** Whether a request to move the licence in force can be sent. */
	public boolean isRequestAllowed() {
		return isLicensed();
	}

	public boolean isLoadAllowed() {
		return isReady();
	}

	/** Whether the licence in force lets the user choose the distribution's mode. */
	public boolean supportsImport() {
		return isLicensed() && Distribution.isKnown(getDistribution());
	}

	/** Puts the chosen mode of the distribution in force, for a licence in force only. */
	public void applyMode(Distribution mode) {
		if (isLicensed()) {
			manager.applyLicense(manager.getLicense(), mode);
		}
	}

	/** Reads a licence key; true when it puts a licence in force. */
	public boolean applyLicenseKey(String licenseKey) {
		License license = manager.loadLicenseString(licenseKey);
		// Cleared before each attempt, so a message from an earlier key does not outlive a new
		// one.
		errorMessage = null;
		if (license == null) {
			errorMessage = Messages.get("No licence");
			return false;
		}
		// Set before the check because isFinished reads the manager's licence; a refused licence
		// stays loaded.
		manager.setLicense(license);
		Distribution type = LicenseParser.distributionOf(license);
		if (!isFinished() || type == null) {
			errorMessage = Messages.get("The licence is refused: {0}", license.getValidationStatus());
			return false;
		}
		// The backup is written only for a valid licence with a known distribution, and before it
		// is applied.
		manager.writeLicenseFile(manager.getBackupFile(), type.getLabel(), license.getLicenseString());
		manager.applyLicense(license, type);
		// A valid licence that still needs activation is written and applied, yet returns false.
		return isLicensed();
	}

	/** Reads a licence file through the licence check. */
	public void loadLicenseFile(File file) {
		// The file is kept on the manager even when the check refuses it.
		manager.setLicenseFile(file);
		LicenseManager loaded = new LicenseChecker(file).getLicenseInfo();
		errorMessage = loaded == null ? Messages.get("The licence file {0} is refused.", file.getName()) : null;
		manager.setLicense(loaded == null ? null : loaded.getLicense());
	}

	public String getLicenseFileName() {
		File file = manager.getLicenseFile();
		return file == null ? "" : file.getName();
	}

	/** The backup licence file, or the cached one. */
	public File getLicenseFile(boolean backup) {
		return backup ? manager.getBackupFile() : manager.getCacheFile();
	}

	/**
	 * The web page that takes the request to activate the licence, or to give it back: the setting
	 * "licence.request.url" (this machine where it is not set), ending in "activate" or "deactivate".
	 */
	public URL getFeedbackUrl(boolean activate) {
		String base = System.getProperty("licence.request.url", "http://localhost/licence/");
		try {
			return new URL(base + (activate ? "activate" : "deactivate"));
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(base, e);
		}
	}

	/** The request that the user pastes into that page: the product, the licence and its state. */
	public String getClipboardText(boolean activate) {
		// Always five lines in this order; a missing serial or id leaves an empty line, so
		// positions hold.
		return String.join("\n", activate ? "activate" : "deactivate", getProductId(), getSerial(), getId(), getStatusText());
	}

	public String getAppName() {
		return getProductName();
	}

	/** The operating system and Java that the application runs on. */
	public String getSystemInfo() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch")
				+ ", Java " + System.getProperty("java.version");
	}

	/** The licence that the application runs under. */
	public String getEnvironmentInfo() {
		return getProductId() + " " + getId() + " " + getStatusText();
	}
}
