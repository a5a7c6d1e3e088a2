/*
 * A modal dialog that shows a short message with two buttons: one hides the dialog, the other
 * shows or hides a scrollable detail area. Showing or hiding the details changes the window's
 * minimum size between an expanded and a collapsed size, then re-packs the window. Button labels
 * and layout constraints come from a static string table that is filled once, when the class
 * loads. The detail text can be appended to a time-stamped file in the directory that holds the
 * path from AppPaths, and setDialogKey starts that save.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class DetailDialog extends JDialog {
	/**
	 * This matches collapsedSize, so the first layout is the same as the collapsed state that the
	 * toggle button returns to.
	 */
	public static final Dimension initialSize = new Dimension(350, 100); // Initial minimum size of the dialog
	public static final Dimension expandedSize = new Dimension(350, 250); // Expanded size
	public static final Dimension collapsedSize = new Dimension(350, 100); // Collapsed size
	public static final Dimension maxSize = new Dimension(800, 600); // Max size for expanded state
	private static final String[] strings;
	static {
		// Decodes the string table: two parts, each a run of length-prefixed chunks
		String[] values = new String[13];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Only the first chunk's length is set here; each later length is read from the char that
		// follows the previous chunk.
		int chunkLength = ',';
		int key = 123;
		boolean secondPart = false;
		int pos = -1;
		for (;;) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0: mask = 78; break;
				case 1: mask = 19; break;
				case 2: mask = 40; break;
				case 3: mask = 20; break;
				case 4: mask = 115; break;
				case 5: mask = 90; break;
				default: mask = 86; break;
				}
				// Each char is XORed with the current part's key combined with one of seven masks,
				// chosen by the char's index mod 7, so equal chars at different positions give
				// different results.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// Entries fill values in order across both parts, so the indices used below count the
			// first part's entries, then the second part's; values holds 13 entries.
			values[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// The second part restarts with its own key and first-chunk length, and the loop stops
			// when that part runs out.
			if (secondPart) break;
			data = "";
			dataLength = data.length();
			chunkLength = 5;
			key = 63;
			pos = -1;
			secondPart = true;
		}
		strings = values;
	}

	public static final Dimension preferredSize = new Dimension(350, 80); // Default preferred size
	
	private JScrollPane detailScroll;
	private JTextArea detailArea;
	/**
	 * Escape only hides the dialog, the same as the OK button, so the instance can be shown again.
	 */
	ActionListener escapeListener = e -> setVisible(false);
	public DetailDialog(String title, String message, String detail, Window parent) {
		// Application-modal, so setVisible(true) blocks the caller until the dialog is hidden.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		String token = ProgressDialog.getToken();
		if(parent != null) setLocationRelativeTo(parent);
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeListener, escapeKey,
                  JComponent.WHEN_IN_FOCUSED_WINDOW);
		setMinimumSize(initialSize);
		setTitle(title);
		JTextArea messageArea = new JTextArea();
		messageArea.setEditable(false);
		if(message != null) { 
			messageArea.setText(message);
			// The message appears only when ProgressDialog.getToken() returned non-null at
			// construction; otherwise the area stays empty.
			if(token == null) messageArea.setText("");
		}
		else messageArea.setText("");
		JButton okButton = new JButton(strings[8]);
		JButton moreButton = new JButton(strings[10]);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(moreButton);
		JPanel paneHolder = new JPanel();
		paneHolder.setLayout(new BorderLayout());
		paneHolder.add(messageArea, strings[11]);
		paneHolder.add(buttonPanel, strings[1]);
		// The detail scroll pane goes into the content pane apart from paneHolder, so hiding it
		// leaves the message and the buttons in place.
		getContentPane().add(paneHolder, strings[5]);
		detailScroll = new JScrollPane();
		getContentPane().add(detailScroll, strings[4]);
		detailArea = new JTextArea();
		detailArea.setEditable(false);
		if(detail != null) {
			detailArea.setText(detail);
			if(token == null) detailArea.setText("");
		}
		else detailArea.setText("");
		detailScroll.setViewportView(detailArea);
		detailScroll.setVisible(false);
		
		okButton.addActionListener(e -> setVisible(false));
		// Each click reads the token again; from expanded, the dialog collapses to a minimum of
		// 350x100, and from collapsed, it expands to a minimum of 350x250 with a maximum of
		// 800x600.
		moreButton.addActionListener(e -> {
			String buttonToken = ProgressDialog.getToken();
	        if (detailScroll.isVisible() ) {
	            detailScroll.setVisible(false);
	            moreButton.setText(strings[2]);
	            setMinimumSize(collapsedSize);
	            if(buttonToken == null) {
	            	detailScroll.setVisible(true);
	            	moreButton.setText(strings[12]);
	            	setMinimumSize(expandedSize);
	            	setMaximumSize(maxSize);
	            }
	        } else {
	        	detailScroll.setVisible(true);
            	moreButton.setText(strings[12]);
            	setMinimumSize(expandedSize);
            	setMaximumSize(maxSize);
	        }
	        setPreferredSize(preferredSize);
	        revalidate();
	        repaint();
	        // pack() applies the new minimum; for example, expanding raises the window's height
	        // from about 100 to at least 250.
	        pack();
		});
		// Puts the caret at the start, so the detail view opens scrolled to its first line.
		resetDetailCaret();
	}

	public void resetDetailCaret() {
		detailArea.setCaretPosition(0);
	}

	/**
	 * The file name is prfx followed by the current time, formatted with the table's pattern, and
	 * then the ExportHelper.labelAngle suffix; the file goes in the parent directory of the
	 * AppPaths file path.
	 */
	public void saveDetailsToFile(String prfx) {
		String s = ProgressDialog.getToken();
		Path destPath = AppPaths.getInstance().getFilePath();
		Path destDir = destPath.getParent();
		Date date = new Date();
		String str = new SimpleDateFormat(strings[7]).format(date).replace("", "").replace("", "");
		String name = prfx + "" + str + ExportHelper.labelAngle.getSuffix();
		// The FileWriter opens in append mode, so saving again under the same name adds to the
		// file instead of replacing it.
		try (PrintWriter writer = new PrintWriter(new FileWriter(destDir.resolve(name).toFile(), true))) {
			writer.println(detailArea.getText());
			writer.flush();
		} catch (IOException e) {
			// An IOException is logged with its stack trace and is not rethrown, so callers can't
			// tell that the save failed.
			Log.log.error(strings[0] + e.getMessage());
			Log.log.error(Log.stackTrace(e));
		}
	}
	public static void main(String[] args) {
		String msg1 = strings[9];
		// The dialog has no parent and is modal, so setVisible blocks main until the dialog is
		// dismissed.
		DetailDialog partialExitDialog = new DetailDialog(strings[3], strings[6], msg1, null);
	    partialExitDialog.setVisible(true);
	}
	

	/** Keys the dialog: its details are kept in a file named after the key, beside the program's files. */
	public void setDialogKey(String dialogKey) {
		saveDetailsToFile(dialogKey);
	}
}
