/*
 * A modal utility dialog that offers two feedback routes. One opens a web page after copying text
 * to the clipboard. The other opens a mailto URI whose body gathers version, system and
 * environment details. The constructor stores the support address and then builds the header, the
 * browser rows, the mail rows and an OK bar into shared panels. All fixed strings are read by
 * index from a table that a static initializer fills once, when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class FeedbackDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Every option row is added here in flow order, placed by MigLayout constraint strings taken
	 * from the table.
	 */
	protected final JPanel contentPanel = new JPanel();
	/**
	 * Set by the constructor and written into each mail body built later.
	 */
	public String supportEmail = "";
	/**
	 * Makes the browser and mail radio buttons mutually exclusive.
	 */
	protected final ButtonGroup buttonGroup = new ButtonGroup();
	/**
	 * Self-reference that lets the lambdas and copyAndBrowse dispose or hide this dialog.
	 */
	private JDialog dialog;
	/**
	 * 61 entries, written once by the static block below and only read afterwards.
	 */
	private static final String[] STRINGS;

	static {
		// Decodes the string table from two pools of length-prefixed, XOR-masked chunks
		String[] table = new String[61];
		// Next free slot in table; it grows by one per decoded chunk.
		int count = 0;
		String pool = "";
		int poolLength = "".length();
		// Used as a number giving the current chunk's length; '$' is 36.
		char chunkLength = '$';
		// XORed with the per-position key, so position 0 of the first pool uses 35 ^ 37 = 6.
		int mask = 35;
		// Starts at -1 so the pos++ at the top of the loop lands on 0; later it skips each length
		// character.
		int pos = -1;
		boolean lastPool = false;
		while (true) {
			pos++;
			char[] chars = pool.substring(pos, pos + chunkLength).toCharArray();
			// the first character is always decoded
			int index = 0;
			do {
				int key;
				// The key repeats with period 7 over the position inside a chunk, restarting at 0
				// for every chunk.
				switch (index % 7) {
					case 0:
						key = 37;
						break;
					case 1:
						key = 68;
						break;
					case 2:
						key = 119;
						break;
					case 3:
						key = 32;
						break;
					case 4:
						key = 22;
						break;
					case 5:
						key = 31;
						break;
					default:
						key = 109;
						break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ key));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			// If data remains, the character at pos gives the next chunk's length, and the next
			// pos++ steps past it.
			if ((pos += chunkLength) < poolLength) {
				chunkLength = pool.charAt(pos);
				continue;
			}
			// Stops only once the second pool is used up; the first pool's end falls through to
			// the switch below.
			if (lastPool) {
				break;
			}
			// Switches to the second pool, with its own first length (23) and mask 76.
			pool = "";
			poolLength = "".length();
			chunkLength = '\u0017';
			pos = -1;
			mask = 76;
			lastPool = true;
		}
		STRINGS = table;
	}

	/**
	 * Fills the template in STRINGS[1] with the recipient and the encoded subject and body. It
	 * then passes the result to the desktop handler, and a malformed result raises
	 * URISyntaxException.
	 */
	public static void openMailto(String recipient, String subject, String body)
            throws IOException, URISyntaxException {
        String mailTo = STRINGS[1];
        mailTo = String.format(mailTo, recipient, urlEncode(subject), urlEncode(body));
        java.awt.Desktop.getDesktop().browse(new URI(mailTo));
    }
	
    /**
     * Encodes with the charset named by STRINGS[32] and wraps the checked encoding error in an
     * unchecked one.
     */
    private static final String urlEncode(String s) {
        try {
        	String result = URLEncoder.encode(s, STRINGS[32]);
            return result.replace("", STRINGS[35]);
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
    
	/**
	 * Create the dialog.
	 */
    public FeedbackDialog(JDialog parent, boolean browserMode, String full_subject, String support_email, AppUtils appObj) {
		super(parent);
		setResizable(false);
		setType(Type.UTILITY);
		setTitle(Messages2.f(STRINGS[39]));
		// Set before the buttons are built, since their listeners capture it.
		dialog = this;
		setModalityType(ModalityType.APPLICATION_MODAL); 
    	this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    	supportEmail = support_email;
        // Runs after supportEmail is stored. pack must follow so the window fits the components,
        // and centering on the parent must follow pack so it uses the final size.
        buildContent(browserMode, full_subject, appObj);
        this.pack();
        this.setLocationRelativeTo(parent);
	}

	protected void buildContent(boolean browserMode, String full_subject, AppUtils appObj) {
		// pack in the constructor later replaces this size, and setLocationRelativeTo replaces
		// this position.
		setBounds(100, 100, 672, 425);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, STRINGS[25]);
		contentPanel.setLayout(new MigLayout("", STRINGS[21], STRINGS[56]));
		String sustenance = "";
		String text = Messages2.f(STRINGS[58]);
		// When browserMode is false, the STRINGS[0] header replaces the default one.
		if ( ! browserMode) {
			text = Messages2.f(STRINGS[0]);
		}
		JLabel lblNewLabel = new JLabel(text);
		contentPanel.add(lblNewLabel, STRINGS[15]);
		buildOptions(browserMode, full_subject, appObj);
		buildButtonPanel();
	}

	protected void buildButtonPanel() {
		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, STRINGS[45]);
		JButton okButton = new JButton(Messages2.f(STRINGS[47]));
		okButton.setActionCommand(STRINGS[9]);
		// OK disposes the dialog, just as the window close button does under DISPOSE_ON_CLOSE.
		okButton.addActionListener(event -> dialog.dispose() );
		buttonPane.setLayout(new MigLayout("", STRINGS[23], STRINGS[28]));
		okButton.setIcon(IconLoader.loadIcon(STRINGS[18], STRINGS[60], 16));
		buttonPane.add(okButton, STRINGS[55]);
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
	}

	private void buildOptions(boolean browser, String full_subject, AppUtils appObj) {
		String text = Messages2.f(STRINGS[50]);
		JLabel lblNewLabel = new JLabel(text);
		contentPanel.add(lblNewLabel, STRINGS[2]);
		// Browser rows must be added before mail rows, because MigLayout places components in the
		// order they are added.
		buildBrowserOptions(browser, appObj);
		buildMailOptions(browser, full_subject, appObj);
	}

	protected void buildBrowserOptions(boolean browser, AppUtils appObj) {
		JRadioButton __radioButton = new JRadioButton(Messages2.f(STRINGS[40]));
		// The browser route starts selected, and the mail radio starts unselected.
		__radioButton.setSelected(true);
		buttonGroup.add(__radioButton);
		contentPanel.add(__radioButton, STRINGS[22]);
		// Fetched once and captured by the click handler. A null URL would throw at getHost below,
		// while the dialog is still being built.
		URL browserURL = appObj.getFeedbackUrl(browser);
		String text = STRINGS[16];
		text += Messages2.f(STRINGS[24]);
		text += STRINGS[54];
		text += browserURL.getHost();
		text += STRINGS[29];
		JButton btnGotoWebpage = new JButton(text);
		btnGotoWebpage.setVerticalAlignment(SwingConstants.TOP);
		// The clipboard text is fetched at click time, not at build time.
		btnGotoWebpage.addActionListener(event -> copyAndBrowse(browserURL, appObj.getClipboardText(browser)));
		contentPanel.add(btnGotoWebpage, STRINGS[42]);
		
		JLabel lblNewLabel2 = new JLabel(Messages2.f(STRINGS[8]));
		contentPanel.add(lblNewLabel2, STRINGS[19]);
		
		JLabel lblSelectFromFollowing = new JLabel(Messages2.f(STRINGS[7]));
		contentPanel.add(lblSelectFromFollowing, STRINGS[10]);
		
		String pick_topics = Messages2.f(STRINGS[48]);
		if ( ! browser) {
			pick_topics = Messages2.f(STRINGS[26]);
		}
		JLabel lblNewLabel_3 = new JLabel(pick_topics);
		contentPanel.add(lblNewLabel_3, STRINGS[59]);
		JLabel lblType = new JLabel(Messages2.f(STRINGS[27]));
		contentPanel.add(lblType, STRINGS[5]);
		
		String enter_message = Messages2.f(STRINGS[12]);
		if ( ! browser) {
			enter_message = Messages2.f(STRINGS[30]);
		}
		JLabel lblNewLabel_4 = new JLabel(enter_message);
		contentPanel.add(lblNewLabel_4, STRINGS[33]);
	}

	/**
	 * Sets the clipboard first, so the text is there even when browsing is impossible. If Desktop
	 * or BROWSE is unsupported, it returns quietly and leaves the dialog shown. It hides the
	 * dialog without disposing it, only after browse returns. Any failure, including toURI, is
	 * logged.
	 */
	protected void copyAndBrowse(URL uri, String text) {
		StringSelection stringSelection = new StringSelection(text);
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(stringSelection, null);
        Desktop dt = null;
		try {
			URI uriObj = uri.toURI();
			if (Desktop.isDesktopSupported()) {
			    dt = Desktop.getDesktop();
			}
			if (dt == null || !dt.isSupported(Desktop.Action.BROWSE)) {
			    return;
			}
			dt.browse(uriObj);
			dialog.setVisible(false); // set not visible
		} catch (Exception e) {
			Log.log.error(STRINGS[51] + e.getMessage());
		}
	}

	protected void buildMailOptions(boolean browser, String full_subject, AppUtils appObj) {
		JRadioButton __radioButton_1 = new JRadioButton(
				Messages2.f(STRINGS[46]));
		buttonGroup.add(__radioButton_1);
		contentPanel.add(__radioButton_1, STRINGS[49]);
		JLabel lblNewLabel_1 = new JLabel(Messages2.f(STRINGS[36]));
		contentPanel.add(lblNewLabel_1, STRINGS[44]);
		String caption = Messages2.f(STRINGS[4]);
		if ( ! browser) {
			caption = Messages2.f(STRINGS[13]);
		}
		JButton button = new JButton(caption);
		// The handler runs whichever radio button is selected, because it never reads the group.
		button.addActionListener(event -> sendMail(browser, full_subject, appObj));
		contentPanel.add(button, STRINGS[11]);
		JLabel lblBelowToOpen = new JLabel(Messages2.f(STRINGS[57]));
		contentPanel.add(lblBelowToOpen, STRINGS[41]);
	}

	protected void sendMail(boolean browser, String full_subject, AppUtils appObj) {
		// With browser true, a 0 from isChrome picks the STRINGS[31] subject, the same one used in
		// non-browser mode. Any other value picks STRINGS[17].
		int chromeMode = AppUtils.isChrome();
		try {
			String subject;
			if (browser) {
				subject = String.format(Messages2.f(STRINGS[17]), appObj.getAppName());
				if (chromeMode == 0) {
					subject = String.format(Messages2.f(STRINGS[31]), appObj.getAppName());
				}
			}
			else {
				subject = String.format(Messages2.f(STRINGS[31]), appObj.getAppName());
			}
			// STRINGS[6] is the fixed recipient. I/O and URI failures are logged under separate
			// prefixes.
			openMailto(STRINGS[6], subject,buildMailBody(browser, full_subject, appObj));
		} catch (IOException e) {
			Log.log.error(STRINGS[43] + e.getMessage());
		} catch (URISyntaxException e) {
			Log.log.error(STRINGS[34] + e.getMessage());
		}
		
	}

	/**
	 * Calls isChrome again on its own. With browser true and a 0 result, it appends both the
	 * STRINGS[52] and STRINGS[53] intros. Otherwise it appends just one intro.
	 */
	protected String buildMailBody(boolean browser, String full_subject, AppUtils appObj) {
		int chromeMode = AppUtils.isChrome();
		StringBuilder builder = new StringBuilder();
		if (browser) {
			builder.append(String.format(Messages2.f(STRINGS[52]), appObj.getAppName()));
			if (chromeMode == 0) {
				builder.append(String.format(Messages2.f(STRINGS[53]) , appObj.getAppName()));
			}
		}
		else {
			builder.append(String.format(Messages2.f(STRINGS[53]), appObj.getAppName()));
		}
		builder.append(STRINGS[37]);
		builder.append(STRINGS[38]);
		// STRINGS[3] follows each detail line and acts as the separator between them.
		builder.append(VersionInfo.getVersionText() + "" + VersionInfo.getBuildDate() + STRINGS[3] );
		builder.append(appObj.getSystemInfo() + STRINGS[3]);
		builder.append(appObj.getEnvironmentInfo() + STRINGS[3]);
		// Echoes the subject passed to the constructor and the stored support address, so they
		// appear in the sent message.
		builder.append(STRINGS[20] + full_subject + STRINGS[3]);
		builder.append(STRINGS[14] + supportEmail + STRINGS[3]);
		return builder.toString();
	}
    
}
