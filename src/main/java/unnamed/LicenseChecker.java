/*
 * Decides whether a document may be opened, by checking the license file found in the document's
 * folder. The first constructor runs a chain of checks in order: the license file is present, it
 * parses and is activated, its registered name matches the document, and it has license text with
 * an expiry date. It then checks the validation status, that the license has not expired (warning
 * within ten days), the optional key string and user-name matches, and an offline prompt. At the
 * first failure it shows an error dialog and returns with licensed still false. loadLicense reads
 * and parses the file and packs its fields into a LicenseManager; every message comes from a
 * string table built once in the static initializer.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable2;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

/**
 * 
 * Encapsulates the authenticate process used to open a document.
 * 
 *
 */
public class LicenseChecker {

	/**
	 * Warning threshold for the expiry check: 10 days left shows the warning, 11 days left shows
	 * nothing.
	 */
	private final long reminderDays = 10;
	
	private static final ProductEdition product = ProductEdition.MYSURVEYPROJECT;
	
	/**
	 * When true, a missing registered name skips the first dialog and falls through to the second,
	 * which appends the null name; both paths still return without licensing.
	 */
	public static final boolean DEBUG_MODE = false;

	/**
	 * Starts false and becomes true only when the document has no file path or when every check in
	 * the first constructor passes.
	 */
	private boolean licensed;
	private LicenseManager licenseInfo;

	/**
	 * Used by findLicenseFile to pick the license file; built from table entry 41, so it can only
	 * be created after STRINGS is assigned.
	 */
	public static final Target licenseFilter;

	private static final String[] STRINGS;

	static {
		// Two segments fill the 47 slots; the second call starts writing at the count returned by
		// the first.
		String[] decoded = new String[47];
		int count = decodeStrings("", '\u001e', 113, decoded, 0);
		decodeStrings("", '\u0015', 19, decoded, count);
		STRINGS = decoded;
		licenseFilter = new LabelKey(STRINGS[41]);
	}

	// Decodes one segment of length-prefixed, XOR-masked entries into the table, returning the next free slot
	private static int decodeStrings(String data, char firstLength, int key, String[] table, int count) {
		// Each character is XORed with the key combined with this seven-entry mask, cycling so
		// that position 9 uses mask[2].
		final int[] mask = {82, 122, 3, 124, 127, 36, 68};
		int length = data.length();
		char entryLength = firstLength;
		int index = -1;
		while (true) {
			// Moving past the length character comes first, so the entry text starts one position
			// after its length.
			index++;
			char[] chars = data.substring(index, index + entryLength).toCharArray();
			int pos = 0;
			do {
				// The do-while writes at least once, so every entry is expected to hold one or
				// more characters.
				chars[pos] = (char) (chars[pos] ^ (key ^ mask[pos % 7]));
				pos++;
			} while (pos < chars.length);
			// Interning makes equal table entries share one instance; count moves to the next free
			// slot.
			table[count++] = new String(chars).intern();
			// After an entry, index points at the next length character, or past the end, which
			// finishes the segment.
			index += entryLength;
			if (index >= length) {
				return count;
			}
			entryLength = data.charAt(index);
		}
	}

	public boolean isLicensed() {
		return licensed;
	}

	

	private void setLicensed(boolean licensed2) {
		this.licensed = licensed2;
	}

	public LicenseManager getLicenseInfo() {
		return licenseInfo;
	}

	public void setLicenseInfo(LicenseManager licenseInfo) {
		this.licenseInfo = licenseInfo;
	}

	public LicenseChecker(Window documentView, AppPaths appPaths, Document3 document) {
		setLicensed(false);
		if (documentView == null) {
			// A fresh frame gives every later dialog an owner when the caller passes none.
			documentView = new JFrame();	
		}
		
		if (!document.hasFilePath()) {
			// Documents without a file path need no license check
			setLicensed(true);
			return;
		} else {
			Path documentPath = document.getFilePath();
			// The document path itself is searched as the folder for the license file.
			File folder = documentPath.toFile();
			File licFile = findLicenseFile(folder);
			
			// 	Case 1:
			// 	Open a project from a folder lacking the license file
			if (licFile == null) {
				JOptionPane.showMessageDialog(documentView, STRINGS[37] + STRINGS[35] + documentPath + STRINGS[30] + STRINGS[28], STRINGS[3], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
				return;
			}
			
			licenseInfo = loadLicense(documentView, licFile);
			// loadLicense has already shown its own dialog when it returns null.
			if (licenseInfo == null) return;
			
			//	Case 2: 
			// 	Open a document with a different user from the one registered in the local license file.
			if (licenseInfo.getRegisteredName() == null || !licenseInfo.getRegisteredName().equals(document.getRegisteredName())) {
				String msg = STRINGS[32] + STRINGS[21];
				
				if (licenseInfo.getRegisteredName() == null) {
					msg += STRINGS[43];
					if (!DEBUG_MODE) {
						JOptionPane.showMessageDialog(documentView, msg, STRINGS[9], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
						return;
					}
				} 
				
				msg += licenseInfo.getRegisteredName() + STRINGS[6];
				
				JOptionPane.showMessageDialog(documentView, msg, STRINGS[9], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
				return;
			}
			
			
			
			License license = licenseInfo.getLicense();
			// The expiry date is required here because the expiry check below reads it without a
			// null check.
			if (license.getLicenseText() == null || license.getLicenseText().getLicenseExpireDate() == null) {
				String msg = STRINGS[29];		
				JOptionPane.showMessageDialog(documentView, msg + STRINGS[12], STRINGS[25], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
				return;
			}
			
			
			long licenseID = license.getLicenseText().getLicenseID();
			ValidationStatus validation = license.getValidationStatus();
			if (!validation.equals(ValidationStatus.LICENSE_VALID)) {
				String msg = STRINGS[15] + licenseID + STRINGS[44] + STRINGS[17] + STRINGS[17];
				JOptionPane.showMessageDialog(documentView, msg + STRINGS[16], STRINGS[19], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
				return;
			} 
			
			//	Case 3: 
			//	Check if the license is expired
			Date dateNow = new Date(); 
			Date dateEnd = license.getLicenseText().getLicenseExpireDate();

			// A license that ended 12 hours ago gives ceil(-0.5) = 0, so it gets the warning
			// rather than the expired error.
			int days = daysBetween(dateNow, dateEnd);
			if (days <= reminderDays) {
				if (days < 0) {
					String msg = STRINGS[38] + licenseID + STRINGS[45] + STRINGS[17] + STRINGS[17];
					JOptionPane.showMessageDialog(documentView, msg + STRINGS[39], STRINGS[27], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
					return;
				}
				String msg = STRINGS[33] + licenseID + STRINGS[2] + STRINGS[17] + STRINGS[17]; 	
				if (days == 1) {	 //singular
					msg += STRINGS[14];
				} else {
					msg += STRINGS[22] + days + STRINGS[18] + STRINGS[17];
				}
				
				//	Notify user in case the license is about to expire.
				//	Otherwise continue operation as usual.
				JOptionPane.showMessageDialog(documentView, msg, STRINGS[10], JOptionPane.WARNING_MESSAGE, ResourceLocator.getFallbackIcon());
			}
			
			
			//	Case 4
			//	Check the keyString of the document key.
			//	This can be null. So skip if null.
			if (licenseInfo.getUserCompany() != null  && !licenseInfo.getUserCompany().equals("")  && !licenseInfo.getUserCompany().equals(STRINGS[13])) {
				document.getProductCode().substring(0, 2);
				// The padded document key string must equal the user company, which loadLicense
				// fills from the LICDNS field.
				String keyString = padKey(document.getKeyString());
				if (keyString == null || !licenseInfo.getUserCompany().equals(keyString)) {
					JOptionPane.showMessageDialog(documentView, STRINGS[7] + STRINGS[4], STRINGS[24], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
					return;
				}
			}
			
			//	Case 5
			//	Check the computerID of the document key.
			//	This can be null. So skip if null.
			if (licenseInfo.getUserPhone() != null && !licenseInfo.getUserPhone().equals("") && !licenseInfo.getUserPhone().equals(STRINGS[5])) {
				// The LICHWID value stored as user phone is compared, ignoring case, with the
				// app's user name; null becomes empty so the comparison cannot fail on null.
				String computerID = appPaths.getUserName();
				if (computerID == null) {
					computerID = "";
				}
				if (!licenseInfo.getUserPhone().equalsIgnoreCase(computerID)) {
					String msg = STRINGS[36];
					JOptionPane.showMessageDialog(documentView, msg + STRINGS[46], STRINGS[34], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFallbackIcon());
					return;
				}
			}
			
			//	Case 6
			//	Process offline activation
			if (licenseInfo.isOffline()) {
				String userEmail = "";
				// Offline licenses need a value from the password dialog, which is stored as the
				// user email; cancelling or entering nothing leaves the document unlicensed.
				userEmail = new PasswordDialog(documentView).showAndGetPassword();
				if (userEmail == null || userEmail.equals("")) {
					return;
				} else {
					licenseInfo.setUserEmail(userEmail);
				}
			}
		}
		
		// Reached only when no check returned early.
		setLicensed(true);
	}

	
	//	Alternative constructor, passing the license File directly
	public LicenseChecker(File licFile) {
		// Only loads the license info, with no owner for dialogs; licensed is never set true by
		// this constructor.
		setLicensed(false);
		licenseInfo = loadLicense(null, licFile);
	}

	public int daysBetween(Date d1, Date d2) {
		// The millisecond difference is divided by the milliseconds in a day and rounded up: 36
		// hours gives 1.5, then 2.
		return (int) Math.ceil( (d2.getTime() - d1.getTime()) / (1000.0 * 60 * 60 * 24));
	}

	private static File findLicenseFile(File folder) {
		// The first file in the returned list is used; null means none matched the filter.
		List<File> list = PathUtil.findFiles(folder, LicenseChecker.licenseFilter, false);
		if (list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}
	
	/**
	 * Any read, parse or activation failure shows a dialog and returns null; with a null file,
	 * reading and the activation check are skipped.
	 */
	public static LicenseManager loadLicense(Component parent, File licenseFile) {
		License license = null;
		if (licenseFile != null) {
			try {
				// Replaced by the parsed license's activation status whenever parsing yields a
				// license.
				String licenseStatus = STRINGS[40];
				String xmlString = FileUtils.readFileToString(licenseFile);
				
				license = new LicenseParser(xmlString, product).parse();

				if (license != null) {
					licenseStatus = license.getActivationStatus().toString();
				}
					
				//	Check if the activation status of the license is completed
				if (licenseStatus.equals(ActivationStatus.ACTIVATION_COMPLETED.toString()) || (licenseStatus.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString()))) {
					//	OK.
					
				} else {
					JOptionPane.showMessageDialog(parent, STRINGS[8] + licenseStatus + STRINGS[17], STRINGS[0], JOptionPane.ERROR_MESSAGE);
					return null;
				}
			} catch (IOException e) {
				// IOException is caught before the general Exception, so file errors get their own
				// message without a stack trace.
				JOptionPane.showMessageDialog(parent, STRINGS[26], STRINGS[11], JOptionPane.ERROR_MESSAGE);
				return null;
			} catch (Exception e) {
				JOptionPane.showMessageDialog(parent, STRINGS[31] + Log.stackTrace(e), STRINGS[20], JOptionPane.ERROR_MESSAGE);
				return null;
			}
		}
		//	Package the license together with user information into a record
		LicenseManager licManager = null;
		// Field mapping: PROJECTID becomes the full name, LICDNS the company, LICHWID the phone
		// and KEYSTRING the padded address.
		String userFullName = LicenseParser.getLicenseValue(license, LicenseField.PROJECTID.name());
		String licCode      = LicenseParser.getLicenseValue(license, LicenseField.LICCODE.name());
		String licCompany   = LicenseParser.getLicenseValue(license, LicenseField.LICDNS.name());
		String licPhone     = LicenseParser.getLicenseValue(license, LicenseField.LICHWID.name());
		String licAddress   = LicenseParser.getLicenseValue(license, LicenseField.KEYSTRING.name());
		license.getValidationStatus().toString();
        if (license.getLicenseText() != null) {
        	licManager = new LicenseManager(product, license, licenseFile);

        	licManager.setUserFullName(userFullName);
            // Offline when the license code matches either of two table entries, ignoring case.
            licManager.setOffline(licCode.equalsIgnoreCase(STRINGS[1]) || licCode.equalsIgnoreCase(STRINGS[23]));
            if (licPhone != null) {
            	licManager.setUserPhone(licPhone);
            }
            if (licCompany != null) {
            	licManager.setUserCompany(licCompany);
            }
            licManager.setUserAddress(padKey(licAddress));
        } 
        // Applied whether or not a manager was built; the result is null when the license has no
        // text.
        LicenseParser.applyLicense(license, false);
		return licManager;
	}
	
	
	/**
	 * Returns null for null; otherwise appends to the key while it is shorter than 44 characters.
	 */
	public static String padKey(String key) {
		if (key == null) return null;
		
		while (key.length() < 44) {
			key += "";
		}
		
		return key;
	}
	
	
	/**
	 * Reads a file-store attribute named by table entry 42 from the path's root, parses it as a
	 * decimal int and returns it as uppercase hex, so "255" becomes "FF"; an empty path, an IO
	 * error or no store gives null.
	 */
	@Nullable2
	public static String getDiskSerial(final Path path) {
		if (PathValidator.isEmptyPath(path)) {
			return null;
		}
		
		final Path root = path.getRoot();
		try {
			FileStore store = Files.getFileStore(root);
			if (store != null) {
				String serial = store.getAttribute(STRINGS[42]).toString();
				if (serial == null) {
					return null;
				}
				serial = Integer.toHexString(Integer.parseInt(serial.trim())).toUpperCase();
				// pad to the canonical 8 hexadecimal digits of the serial
				while (serial.length() < 8) {
					serial = "" + serial;
				}
				return serial;
			} 
		} catch (IOException ioe) {
			Log.LOGGER.error(ioe);
			return null;
		}
		return null;
	}

}
