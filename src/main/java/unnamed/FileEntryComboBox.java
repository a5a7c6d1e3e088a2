/*
 * A combo box of string-array entries, each rendered by FileRenderer and identified by its third
 * element as a code. A static block fills two fallback labels that selectByCode uses when no entry
 * matches. loadDirectory clears the entry list and lists a directory's files through
 * ExtensionFilter.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class FileEntryComboBox extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;

	private List<String[]> entries = new ArrayList<>();
	private ComboBoxModel<Object> model = new DefaultComboBoxModel<>();

	private static final String[] labels;

	// Decodes a packed block of length-prefixed, XOR-encoded entries.
	static {
		String[] temp = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 2;
		int pos = -1;
		while (true) {
			pos++;
			// Each part is read just after its length character, because pos is advanced past that
			// character at the top of the loop.
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 38;
					break;
				case 4:
					mask = 72;
					break;
				case 5:
					mask = 30;
					break;
				default:
					mask = 3;
					break;
				}
				// Each character is XORed with 50 ^ mask, where mask cycles through seven values
				// by index modulo 7.
				chars[index] = (char) (chars[index] ^ (50 ^ mask));
				index++;
			} while (index < chars.length);
			temp[count++] = new String(chars).intern();
			if ((pos += partLength) >= packedLength) {
				break;
			}
			// The character after a part holds the length of the next one.
			partLength = packed.charAt(pos);
		}
		labels = temp;
	}

	public FileEntryComboBox() {
		setModel(model);
		setRenderer(new FileRenderer());
		// The list is still empty at this point, so the constructor adds no items.
		addEntries(entries);
	}

	public void addEntries(List<String[]> list) {

		AppUtils2.getDefaultCode();

		for (var item : list) {
			((DefaultComboBoxModel<Object>) model).addElement(item);
		}

	}

	/**
	 * Matching is on the lowercased code against each item's third element. If
	 * AppUtils2.getDefaultCode() returns non-null the loop keeps going, so the last match stays
	 * selected. With no match it recurses with labels[0], unless the argument is the very object
	 * labels[1].
	 */
	public void selectByCode(String aCode) {
		String code = AppUtils2.getDefaultCode();
		boolean selected = false;
		String possibleValues = aCode.toLowerCase();
		for (int i = 0, cnt = getItemCount(); i < cnt; i++) {
			String[] item = (String[]) getItemAt(i);
			if (possibleValues.equals(item[2])) {
				setSelectedItem(item);
				selected = true;
				if (code == null) {
					break;
				}
			}
		}
		if (!selected && possibleValues != labels[1]) {
			selectByCode(labels[0]);
		}
	}

	public String getSelectedCode() {
		String[] sel = (String[]) getSelectedItem();
		// With no selection getSelectedItem returns null and this line throws.
		return sel[2];
	}

	public void loadDirectory(String path) {

		entries.clear();
		AppUtils2.getDefaultCode();
		File d = new File(path);
		// The path must name a readable directory, since listFiles returns null otherwise.
		for (File f : d.listFiles(new ExtensionFilter(this))) {
		}
	}
}
