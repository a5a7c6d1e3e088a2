/*
 * A combo box of language entries, each a three-string row whose third element is the code. The
 * rows come from ten labels filled by a static block. selectByCode matches a lowercased code
 * against those third elements and otherwise falls back to a default label.
 */
package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class LanguageComboBox extends JComboBox<Object> {

	private static final long serialVersionUID = 1L;
	/**
	 * This instance field can read the static labels because the static block has already run when
	 * the class was initialized.
	 */
	String[][] items = { { labels[8], labels[7], labels[2] }, { labels[6], labels[4], labels[9] },
			{ labels[1], labels[3], labels[0] }, };

	private ComboBoxModel<Object> model = new DefaultComboBoxModel<>();
	private static final String[] labels;

	// Decodes two packed blocks of length-prefixed, XOR-encoded entries.
	static {
		String[] local = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 2;
		// The key is 59 for the first block and 5 for the second; each character is XORed with key
		// ^ mask, and mask cycles by index modulo 7.
		int key = 59;
		boolean lastBlock = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 125;
					break;
				case 4:
					mask = 87;
					break;
				case 5:
					mask = 59;
					break;
				default:
					mask = 22;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			local[count++] = new String(chars).intern();
			// When more characters remain in the current block, the next part length is read and
			// decoding continues. Otherwise the loop either stops after the second block or
			// switches to it.
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// This resets the position, first length and key for the second block, which fills the
			// remaining entries of local after the first block's count.
			packed = "";
			packedLength = packed.length();
			partLength = 7;
			key = 5;
			pos = -1;
			lastBlock = true;
		}
		labels = local;
	}

	public LanguageComboBox() {
		setModel(model);
		setRenderer(new LanguageRenderer());
		addItems(items);
	}

	public void addItems(String[][] list) {
		LocaleData.getLocales();
		for (String[] item : list) {
			((DefaultComboBoxModel<Object>) model).addElement(item);
		}

	}

	/**
	 * The matching and fallback rules are the same as in FileEntryComboBox: a non-null
	 * LocaleData.getLocales() result lets later matches override earlier ones. With no match it
	 * recurses with labels[2] unless the argument is the very object labels[5].
	 */
	public void selectByCode(String aCode) {
		String[] strings = LocaleData.getLocales();
		boolean selected = false;
		String possibleValues = aCode.toLowerCase();
		for (int i = 0, cnt = getItemCount(); i < cnt; i++) {
			String[] item = (String[]) getItemAt(i);
			if (possibleValues.equals(item[2])) {
				setSelectedItem(item);
				selected = true;
				if (strings == null) {
					break;
				}
			}
		}
		if (!selected && possibleValues != labels[5]) {
			selectByCode(labels[2]);
		}
	}

	public String getSelectedCode() {
		String[] sel = (String[]) getSelectedItem();
		// This throws when nothing is selected, because sel is then null.
		return sel[2];
	}
}
