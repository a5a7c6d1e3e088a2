/*
 * Manages a product license on disk and in memory: it works out where the license, cache and
 * backup files live, reads and parses a key from them, checks the result and reports problems in
 * Swing dialogs. validateWithDialog drives the usual sequence by calling prepareLicenseFiles,
 * which sets the file locations and the requested type, and then loadLicense, which reads those
 * files and records the license and its type in instance fields. These fields (the license, the
 * requested, current and parsed types, and the cached text) are shared by the methods below.
 * prepareLicenseFiles must therefore run before loadLicense, which uses the cache and backup files
 * without a null check. Type changes go through setLicenseType, and applyLicense marks a license
 * as applied, after which writeLicenseFile no longer writes. Log and dialog texts come from a
 * string table built once in the static initializer.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseManager {

    /**
     * Assigned in the static initializer from entries of the string table, so they hold values
     * only once the class is initialized.
     */
    public static final String LICENSE_FILE_PREFIX;
    public static final String LICENSE_FILE_NAME;
    public static final String LICENSE_HEADER;
    public static final String LICENSE_FOOTER;

    /**
     * Appended to the session data directory by checkLicenseFileExists to form the license file
     * path.
     */
    private static String FILE_EXTENSION;

    /**
     * Parsed with DateFormats in loadLicense and compared with the license generation time.
     */
    private static String BUILD_DATE;

    /**
     * Owner for the error dialog in writeLicenseFile; replaced by validateWithDialog and
     * prepareLicenseFiles.
     */
    private Component dialogParent = null;

    /**
     * Passed to LicenseParser.store whenever a license is stored, in both loadLicense and
     * activateLicense.
     */
    public boolean activationEnabled = true;

    public License getLicense() {
        return license;
    }

    public void setLicense(License license) {
        this.license = license;
    }

    private License license;

    public void setLicenseFile(File licenseFile) {
        this.licenseFile = licenseFile;
    }

    public File getLicenseFile() {
        return licenseFile;
    }

    private File licenseFile = null;

	public ProductEdition getProductEdition() {
        return productEdition;
    }

    private ProductEdition productEdition;

    public Distribution getLicenseType() {
        return licenseType;
    }

    /**
     * Every type change in this class goes through here, so Edition.apply receives the new type
     * too; assigning licenseType directly would skip that call.
     */
    public void setLicenseType(Distribution licenseType) {
        this.licenseType = licenseType;
        Edition.apply(this.licenseType);
    }

    /**
     * Package-private and starts as UNDEFINED; validateWithDialog treats null or UNDEFINED as a
     * failed validation.
     */
    Distribution licenseType = Distribution.UNDEFINED;

    /**
     * Set by prepareLicenseFiles: true unless the license folder was missing and mkdirs failed.
     */
    private boolean cacheReady = false;

    public boolean isCacheReady() {
        return cacheReady;
    }

	public File getCacheFile() {
        return cacheFile;
    }

	public File getBackupFile() {
        return backupFile;
    }

	/**
	 * name read from the license key
	 */
	public String getRegisteredName() {
        return registeredName;
    }

	/**
	 * path of the license file that was read last
	 */
	public String getLicenseSource() {
        return licenseSource;
    }

	/**
	 * type of license that was requested, based on the license file
	 */
	public Distribution getRequestedType() {
        return requestedType;
    }

	/**
	 * type of license currently in use
	 */
	public Distribution getCurrentType() {
        return currentType;
    }

	public void setCurrentType(Distribution value) {
        this.currentType = value;
    }

	/**
	 * set when the license generation date was compared with the build date
	 */
	public boolean isDateChecked() {
        return dateChecked;
    }

    /**
     * license text of the cache file, without its header
     */
    public String getCachedLicenseText() {
        return cachedLicenseText;
    }

    private File cacheFile = null;
	private File backupFile = null;

	/**
	 * Set by checkLicenseFileExists; loadLicense reads this file only when requestedType is a
	 * known type.
	 */
	private String licenseFilePath = null;

	/**
	 * name read from the license key
	 */
	private String registeredName = "";
	private String licenseSource = "";

	/**
	 * license type parsed from the backup file
	 */
	private Distribution parsedType = null;
	/**
	 * type of license that was requested, based on the license file
	 */
	private Distribution requestedType = null;
	/**
	 * type of license currently in use
	 */
	private Distribution currentType = null;

	/**
	 * set when the license generation date was compared with the build date
	 */
	private boolean dateChecked = false;
	/**
	 * set only if/when dates checked
	 */
	private boolean licenseFromFuture = false;

    /**
     * license text of the cache file, without its header
     */
    private String cachedLicenseText;

    private boolean offlineMode = false;

    /**
     * user info
     */
    private String userEmail = null;
    private String userFullName = null;
    private String userCompany = null;
    private String userPhone = null;
    private String userAddress = null;

    /**
     * set once a license was applied; further license file writes are skipped
     */
    private boolean licenseApplied;

    /**
     * The other constructor leaves license and licenseFile null until the setters or loadLicense
     * provide a license.
     */
    public LicenseManager(ProductEdition pEdition, License licenseIn, File licenseFileIn){
	   productEdition = pEdition;
	   license = licenseIn;
	   licenseFile = licenseFileIn;
    }

    public LicenseManager(ProductEdition pEdition){
		productEdition = pEdition;
    }

	/**
	 * Runs the full check: prepares file locations, loads the license, then shows a warning or
	 * error for its status. isStartup forces the license dialogs open even when nothing is wrong,
	 * and any problem found forces them too. Returns false early if AccessCheck rejects the
	 * session. Otherwise it returns false when the license type ended up null or UNDEFINED or the
	 * session state is not ready, and true in all other cases.
	 */
	public boolean validateWithDialog(AppSession sessionManager, boolean isStartup) {
		boolean result = true;
		boolean forceReportOnLicenseProblem = isStartup;

		// A fresh frame is the dialog owner for this call and for later writeLicenseFile errors.
		dialogParent = new JFrame();
		// The returned folder status is not checked here; loadLicense depends on the file fields
		// this call sets.
		prepareLicenseFiles(dialogParent, sessionManager);
		license = loadLicense(dialogParent);
        if (license != null) {
			String logger = license.getLicenseString();
			if (logger == null) {
				logger = strings[19];
			} else if (logger.indexOf("") > -1) {
				logger = logger.substring(0, logger.indexOf("") + 1);
			}
			Log.log.info(strings[45] + logger);

            // The access check runs after loading, so the license fields are already updated even
            // when this returns false.
            if (!AccessCheck.isAllowed(sessionManager.getAccessInfo())) {
                return false;
            }

			if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
				// A valid license still counts as a problem when activation is pending or has zero
				// days left.
				if (license.isActivationRequired() || license.getLicenseActivationDaysRemaining(null) == 0) {
					forceReportOnLicenseProblem = true;
					Log.log.info(strings[0]);
					JOptionPane.showMessageDialog(dialogParent,
												  Messages2.get(strings[38]),
												  Messages2.get(strings[35]),
												  JOptionPane.WARNING_MESSAGE);
				}
			} else if (license.getValidationStatus() == null) {
				// A missing status is reported as an error rather than a warning.
				Log.log.info(strings[46]);
				JOptionPane.showMessageDialog(dialogParent,
											  Messages2.get(strings[44]),
											  Messages2.get(strings[39]),
                                              JOptionPane.ERROR_MESSAGE);
                forceReportOnLicenseProblem = true;
            } else {
				String message;
				String title;
				// Expired and maintenance-expired licenses show their expiry date formatted with
				// the table pattern; every other status shows its enum name.
				if (license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED || license.getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
					SimpleDateFormat sdf = new SimpleDateFormat(strings[42]);
					Date licenseExpireDate = license.getLicenseText().getLicenseExpireDate();
					String expDate = sdf.format(licenseExpireDate);
					message = Messages2.get(strings[15]) + " " + expDate + strings[4];
					title = Messages2.get(strings[16]);
					Log.log.info(strings[36] + expDate);
				} else {
					message = Messages2.get(strings[51]) + license.getValidationStatus() + "";
					title = Messages2.get(strings[14]);
					Log.log.info(message);
				}

				Log.log.info(strings[62]);
				JOptionPane.showMessageDialog(dialogParent,
											  message + Messages2.get(strings[2]),
											  title,
						JOptionPane.WARNING_MESSAGE);

				forceReportOnLicenseProblem = true;
			}
        } else {
            // With no license, the dialogs open only when the session needs attention or at
            // startup.
            if (sessionManager.needsAttention()) {
                forceReportOnLicenseProblem = true;
            }
        }

        if (forceReportOnLicenseProblem) {
			LicenseDialogs.show(dialogParent, sessionManager);
		}

		boolean validateResult = sessionManager.getState().isReady();
		if (getLicenseType() == null || getLicenseType() == Distribution.UNDEFINED || !validateResult) {
			result = false;
			Log.log.info(strings[13]);
		}
		return result;
	}

	/**
	 * Resets requestedType to UNDEFINED, chooses the base name, folder and suffix by edition,
	 * creates the folder if needed and derives the cache and backup files from them. Returns
	 * cacheReady.
	 */
	public boolean prepareLicenseFiles(Component parentFrame, AppSession sessionManager) {
		String licenseFileSuffix;
		dialogParent = parentFrame;
		requestedType = Distribution.UNDEFINED;
		String licenseFileBaseName;
		Path home = PathUtil.BASE_DIR;
		Path licenseFolder;
		// Unknown editions take the application branch through the default label. Only that branch
		// calls checkLicenseFileExists, so for MYSURVEYADMIN requestedType stays UNDEFINED and
		// loadLicense goes straight to the backup and cache files.
		switch (getProductEdition()) {
		case MYSURVEYAPPLICATION:
		default:
			licenseFileBaseName = sessionManager.getLicenseBaseName();
			licenseFolder = sessionManager.getLicenseFolder();
			licenseFileSuffix = "";
			if (checkLicenseFileExists(sessionManager)) {
				// A present license file adds a suffix, so the cache and backup names differ from
				// the case without one.
				licenseFileSuffix = strings[60];
			}
			break;
		case MYSURVEYADMIN:
			licenseFileBaseName = ProductEdition.MYSURVEYADMIN.getFolderName();
			licenseFolder = sessionManager.getLicenseFolder();
			licenseFileSuffix = "";
			break;
		}

		// make the license folder
		File folder = licenseFolder.toFile();
        // Assumed ready and cleared only if the folder is missing and cannot be created; an
        // existing folder is not checked further.
        cacheReady = true;
		if (!folder.exists()) {
			if (!folder.mkdirs()) {
                cacheReady = false;
				JOptionPane.showMessageDialog(parentFrame,
						Messages2.get(strings[49]) + licenseFolder,
											  Messages2.get(strings[5]),
                        JOptionPane.ERROR_MESSAGE);
			}
		}
		// Both files share base name and suffix and differ only in their ending; they are resolved
		// even when the folder could not be made.
		cacheFile = licenseFolder.resolve(licenseFileBaseName + licenseFileSuffix + strings[26]).toFile();
		backupFile = licenseFolder.resolve(licenseFileBaseName + licenseFileSuffix + strings[47]).toFile();
		return isCacheReady();
	}

	/**
	 * Builds the license file path from the data directory plus FILE_EXTENSION and stores it in
	 * licenseFilePath. If the file exists it also sets requestedType to EDFSTANDARD, which makes
	 * loadLicense read that file. A missing file leaves requestedType unchanged.
	 */
	public boolean checkLicenseFileExists(AppSession sessionManager) {
		licenseFilePath = sessionManager.getDataDirectory() + FILE_EXTENSION;
		File crudeLicenseCheck = new File(licenseFilePath);
		if (crudeLicenseCheck.exists()) {
			requestedType = Distribution.EDFSTANDARD;
			return true;
		}
		return false;
	}

    /**
     * Reads the key from files in priority order. With a known requestedType it reads the license
     * file, and an existing backup can override the type or the key; otherwise it reads only the
     * backup. If either file was found, it parses the key, sets type and license, and returns. If
     * neither was found, or reading threw IOException, it falls back to the cache file.
     */
    public License loadLicense(final Component licenseManagerOwner) {
        boolean usableLicenseExists = false; // if license files are good
        boolean nonDefaultLicenseFileExists = false; // if any license file exist
        licenseSource = "";
        String licenseKey = "";

        try {
			if (Distribution.isKnown(requestedType)) {
                // Only this branch sets usableLicenseExists, which later skips the type and date
                // checks.
                usableLicenseExists = nonDefaultLicenseFileExists = true;
                licenseSource = licenseFilePath;
                File licenseFile = new File(licenseFilePath);
                licenseKey = FileUtils.readFileToString(licenseFile);
                currentType = requestedType;
                // all good, now check versus backup
                if (backupFile.exists()) {
					String backupLicenseKey = FileUtils.readFileToString(backupFile);
					parsedType = Distribution.EDFSTANDARD;
					// A backup starting with the marker only decides the type (EDFSTANDARD if
					// unparseable) and the key stays from the license file; a backup without the
					// marker is taken as a bare key and replaces it, with type EDFSTANDARD.
					if (backupLicenseKey.startsWith(strings[11])) {
						parsedType = Distribution.parse(backupLicenseKey);
                        if (Distribution.isKnown(parsedType)){
                        }
                        else{
							parsedType = Distribution.EDFSTANDARD;
						}
                    } 
					else {
						licenseKey = backupLicenseKey;
					}

                    // When a backup exists, its type replaces requestedType as the current type.
                    currentType = parsedType;
					Log.log.info(strings[63] + currentType.getLabel() + strings[20] + licenseSource);
                }
            } else {
				// Without a license file the type stays UNDEFINED unless the backup starts with
				// the marker and a type is parsed from it.
				parsedType = Distribution.UNDEFINED;
				licenseSource = backupFile.getAbsolutePath();
                if (backupFile.exists()) {
					nonDefaultLicenseFileExists = true;
					String backupLicenseKey = FileUtils.readFileToString(backupFile);
					if (backupLicenseKey.startsWith(strings[11])) {
						parsedType = Distribution.parse(backupLicenseKey);
						// The key begins four characters past the last marker. For example, with
						// the marker last at index 10 in a 30-character file, the key is the 16
						// characters from index 14; a file of 14 characters or fewer gives an
						// empty key.
						int iOfEndOfHead = backupLicenseKey.lastIndexOf(strings[11]);
						if (backupLicenseKey.length() > iOfEndOfHead + 4) {
							licenseKey = backupLicenseKey.substring(iOfEndOfHead + 4);
                        } 
						else {
                            licenseKey = "";
                        }
                    } 
					else {
						licenseKey = backupLicenseKey;
                    }
                    currentType = parsedType;
					Log.log.info(strings[8] + currentType.getLabel() + strings[41] + licenseSource);
                } 
            }

            // False when no license file applies and no backup exists; control then drops to the
            // cache fallback below.
            if (nonDefaultLicenseFileExists) {
                if (licenseKey.startsWith("")) {
                    // A name is taken only from keys with more than four space-separated parts
                    // whose second part equals the table entry; parts three and four are joined
                    // with a space, so "a X b c d" gives "b c" if X matches.
                    String[] keyParts = licenseKey.split(" ");
                    if (keyParts.length > 4 && keyParts[1].equals(strings[25])) {
                        registeredName = keyParts[2] + " " + keyParts[3];
                    }
                }

                // An empty key, such as a backup holding only its header, yields no license and
                // still returns below without trying the cache.
                if (licenseKey.equals("")) {
                    license = null;
                } else {
                    // a non-default license to test
					license = new LicenseParser(licenseKey, productEdition).read(false);
					if (usableLicenseExists) {
						// skip the similar date/type verification
					} else {
						// make sure the license type, inspected internally matches the outer attributes.
						Distribution typeLoadedTest = LicenseParser.distributionOf(license);

                        if (typeLoadedTest != currentType) {
                            if (typeLoadedTest != null){
								Log.log.error(strings[9] + currentType.getLabel() + strings[50] + typeLoadedTest.getLabel() + "");
                            }
                            else{
								Log.log.error(strings[28]);
							}
						}

                        if (license == null || license.getLicenseText() == null){
							Log.log.error(strings[57] + licenseKey);
                        }
                        else{
                            // compare the license generation date with the build date
							Long creationDate = license.getLicenseText().getLicenseGenerationDateTime();
							if (creationDate != null) {
								Date typeLogDate = new Date(creationDate);
								Log.log.error(strings[1] + typeLogDate);

                                Date now = new Date();
                                try {
									now = DateFormats.getFormat().parse(BUILD_DATE);
								} catch (ParseException ex) {
									Log.log.error(strings[59] + BUILD_DATE);
                                }
                                dateChecked = true;
                                if (typeLogDate.compareTo(now) > 0) {
                                    licenseFromFuture = true;
                                } 
								else {
                                    licenseFromFuture = false;
                                }
                            }

							// A future license shows a warning, adopts the type found inside the
							// license and rewrites the backup with that type in its header, unless
							// a license was already applied. Otherwise an information dialog is
							// shown.
							if (licenseFromFuture) {
								String titleMessage = Messages2.get(strings[24]);
								JOptionPane.showMessageDialog(licenseManagerOwner,
															  MessageFormat.format(Messages2.get(strings[56]), currentType, typeLoadedTest),
															  titleMessage, JOptionPane.WARNING_MESSAGE, DIALOG_ICON);
								Log.log.error(MessageFormat.format(strings[32], currentType, typeLoadedTest));
								currentType = typeLoadedTest;
								writeLicenseFile(backupFile, currentType.getLabel(), license.getLicenseString());
							} else {
								String titleMessage = Messages2.get(strings[33]);
								JOptionPane.showMessageDialog(licenseManagerOwner,
															  Messages2.get(strings[30]),
															  titleMessage,
															  JOptionPane.INFORMATION_MESSAGE, DIALOG_ICON);
							}
                        }
                    }

					// The cache text is read only for getCachedLicenseText; the license itself
					// came from the key above.
					if (cacheFile.exists()) {
						cachedLicenseText = stripHeader(FileUtils.readFileToString(cacheFile));
					}
                }

				// A parsed license is stored and adopted with currentType. A failed parse clears
				// the license, and if a license file had been requested, resets requested and
				// current type to UNDEFINED; otherwise the backup's type is still applied.
				if (license != null) {
					setLicenseType(currentType);
					LicenseParser.store(license, activationEnabled);
					setLicense(license);
				} 
				else {
					setLicense(null);
					if (requestedType != Distribution.UNDEFINED) {
						requestedType = Distribution.UNDEFINED;
						currentType = Distribution.UNDEFINED;
					}
					setLicenseType(currentType);
				}
				return license;
            }
		} 
		catch (IOException ex) {
			Log.log.warn(ex);
        }

		// no license file was read: fall back to the cache file
		try {
			// Fallback: the cache file gives the type, parsed from the whole text, and the key
			// after stripHeader, parsed with LicenseParser's default format.
			if (cacheFile.exists()) {
				String successKeyDownload;
				successKeyDownload = FileUtils.readFileToString(cacheFile);
				parsedType = Distribution.parse(successKeyDownload);
				currentType = parsedType;

				cachedLicenseText = stripHeader(successKeyDownload);

				Log.log.info(strings[27] + currentType.getLabel() + strings[41] + cacheFile);
				license = new LicenseParser(cachedLicenseText, 3, LicenseParser.DEFAULT_FORMAT, getProductEdition()).parse();
				setLicenseType(currentType);
            }
			// Without a cache file this returns the license field unchanged, which may hold a
			// license from the constructor or an earlier call.
			return license;
		} 
		catch (IOException ex) {
			// A read failure here returns null, unlike the first block, whose IOException only
			// leads into this fallback.
			Log.log.error(ex);
			return null;
        }
    }

	/**
	 * Sets the license and makes the requested, current and parsed type equal the given type.
	 * licenseApplied then makes writeLicenseFile return true without writing, including the writes
	 * from loadLicense and activateLicense.
	 */
	public void applyLicense(final License licenseIn, Distribution licenseTypeIn) {
		license = licenseIn;
		requestedType = licenseTypeIn;
		currentType = requestedType;
		parsedType = requestedType;
		setLicenseType(requestedType);
		licenseApplied = true;
	}

	/**
	 * Overwrites the file with a header line from wrapWithHeader followed by the license string
	 * without a trailing newline. Returns true on success or once a license was applied; on
	 * IOException it logs, shows an error dialog owned by dialogParent and returns false.
	 */
	public boolean writeLicenseFile(File file, String label, String licenseString) {
		if (licenseApplied) {
			return true;
        }
		try (FileWriter output = new FileWriter(file, false)) {
			PrintWriter writer = new PrintWriter(output);
			writer.println(wrapWithHeader(label));
            writer.print(licenseString);
            // Closing the PrintWriter flushes its buffer into output before the log line;
            // try-with-resources then closes output again.
            writer.close();
			Log.log.info(strings[23] + label + strings[18] + file.getAbsolutePath());
			return true;
        } catch (IOException ioex) {
			Log.log.error(strings[31] + label + strings[10] + file.getAbsolutePath());
			Log.log.error(ioex);
			JOptionPane.showMessageDialog(dialogParent,
										  Messages2.get(strings[22]) + "\n" + file.getAbsolutePath(),
										  Messages2.get(strings[53]),
                    JOptionPane.ERROR_MESSAGE);
        }
        return false;
    }

	/**
	 * Puts the type label between two table entries; writeLicenseFile writes the result as the
	 * first line, ahead of the key.
	 */
	public static String wrapWithHeader(String nameType) {
			return strings[48] + nameType + strings[37];
    }

	/**
	 * The body starts right after the length of the start marker, whether or not bodyKey begins
	 * with it, and ends at the first end marker after that. If the end marker is absent, indexOf
	 * returns -1 and substring throws StringIndexOutOfBoundsException.
	 */
	public static String extractLicenseBody(String bodyKey) {
		String marker = strings[29];
		int iOfStartOfBody = marker.length();
		int iOfEndOfBody = bodyKey.indexOf(strings[58], iOfStartOfBody);
		return bodyKey.substring(iOfStartOfBody, iOfEndOfBody);
    }

    /**
     * Returns "" for null and the input unchanged when it lacks the header prefix; otherwise the
     * text from four characters past the last marker, or "" if nothing follows, as loadLicense
     * does for backups.
     */
    public String stripHeader(String completeKey) {
        if (completeKey == null){
			return "";
        }
		if (completeKey.startsWith(strings[3])) {
			int iOfEndOfHead = completeKey.lastIndexOf(strings[11]);
            if (completeKey.length() > iOfEndOfHead + 4) {
                return completeKey.substring(iOfEndOfHead + 4);
            } 
			else {
                return "";
            }
		} 
		else {
            return completeKey;
        }
    }

    public boolean isOffline() {
        return offlineMode;
    }

    public void setOffline(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public String getUserCompany() {
        return userCompany;
    }

    public void setUserCompany(String userCompany) {
        this.userCompany = userCompany;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * Reads from the license text, not from the user fields set by the setters; returns "" for no
     * license, no text, a null value or any other UserField constant.
     */
    public String getUserField(UserField userField) {
        if (license == null) {
            return "";
        }

        LicenseText lt = license.getLicenseText();
        if (lt == null) {
            return "";
        }

        switch (userField) {
            case USER_NAME:
                return lt.getUserFullName() != null ? lt.getUserFullName() : "";
            case USER_MAIL:
                return lt.getUserEMail() != null ? lt.getUserEMail() : "";
            case USER_COMPANY:
                return lt.getUserCompany() != null ? lt.getUserCompany() : "";
        }

        return "";
    }
    
	/**
	 * Parses a pasted key without storing it: the license field is untouched, but dateChecked is
	 * cleared and currentType reset to UNDEFINED. Surrounding whitespace is trimmed; a null key
	 * throws NullPointerException at trim.
	 */
	public License loadLicenseString(String licenseKey) {
        dateChecked = false;
        currentType = Distribution.UNDEFINED;

        String backupLicenseKey = licenseKey.trim();
        return new LicenseParser(backupLicenseKey, 3, LicenseParser.DEFAULT_FORMAT, getProductEdition()).parse();
    }

    /**
     * Does nothing without a license. The result of autoActivate is accepted only if activation
     * completed or is not required. It then replaces the license, its internal type overrides
     * currentType when they differ, the backup is rewritten and the license stored. The backup
     * gets the full license string only when activation completed, otherwise a fixed table entry.
     */
    public void activateLicense(){

        if (getLicense() != null) {
            License license = getLicense();
            License activated = LicenseValidator.autoActivate(license);
            if (activated.isActivationCompleted() || !activated.isActivationRequired()) {
                setLicense(activated);
				Distribution typeLoadedTest = LicenseParser.distributionOf(activated);
				if (typeLoadedTest != getCurrentType()) {
					// correct the type if they do not match
					Log.log.error(strings[17] + getCurrentType().getLabel() + strings[6] + typeLoadedTest.getLabel() + "");
					Log.log.error(strings[43] + typeLoadedTest.getLabel());
					setCurrentType(typeLoadedTest);
                }

                setLicenseType(getCurrentType());
                // add the header, and write it.
				String licenseString = strings[61];
                if (activated.isActivationCompleted()) {
                    licenseString = this.license.getLicenseString();
                }
				writeLicenseFile(getBackupFile(), getCurrentType().getLabel(), licenseString);

                // this.license is the activated license here, since setLicense replaced the field
                // above.
                LicenseParser.store(this.license, activationEnabled);
            }
        }
    }

	/**
	 * Loaded once in the static initializer at size 24 and shown in the dialogs of loadLicense.
	 */
	private static Icon DIALOG_ICON;

	/**
	 * Filled by the static initializer; the indices used across the class are fixed positions in
	 * this table.
	 */
	private static final String[] strings;

	// decodes the string table: two blobs of length-prefixed chunks, each chunk xor-masked
	static {
		String[] decoded = new String[64];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		// The first chunk's length is given here; each later length is read from the character
		// right after the previous chunk. Starting at -1 makes the first increment land on index
		// 0, and later increments step past the length character.
		int chunkLength = 27;
		int position = -1;
		int xorKey = 113;
		boolean secondBlob = false;
		while (true) {
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by character index and is combined with the
				// blob's key, so equal characters at different positions in a chunk are changed
				// differently.
				switch (index % 7) {
				case 0:
					mask = 21;
					break;
				case 1:
					mask = 116;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 1;
					break;
				case 4:
					mask = 65;
					break;
				case 5:
					mask = 45;
					break;
				default:
					mask = 42;
					break;
				}
				chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// Once the first blob is used up, the loop switches to the second blob with its own
			// key and starting length; after the second one it stops.
			if (position < blobLength) {
				chunkLength = blob.charAt(position);
				continue;
			}
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			chunkLength = 20;
			position = -1;
			xorKey = 8;
			secondBlob = true;
		}
		// The constants and file settings are assigned only after the table is complete, since
		// they read entries from it.
		strings = decoded;
		LICENSE_HEADER = strings[7];
		LICENSE_FOOTER = strings[54];
		LICENSE_FILE_PREFIX = strings[52];
		LICENSE_FILE_NAME = strings[12];
		FILE_EXTENSION = strings[21];
		BUILD_DATE = strings[34];
		DIALOG_ICON = IconLoader.load(strings[55], strings[40], 24);
	}
}
