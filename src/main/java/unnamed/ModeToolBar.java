package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import geometry.Vector3d;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class ModeToolBar
  {
	Owner controller;
	private JToolBar toolBar;
	private JRadioButton radioFirst = null, radioSecond = null, radioThird = null, radioFourth = null, radioFifth = null,
			radioSixth = null, radioSeventh = null, radioEighth = null, radioNinth = null, radioTenth = null;
	private JButton buttonFirst = null, buttonSecond = null, buttonThird = null, buttonFourth = null, buttonFifth = null;
	private JLabel statusLabel = null;
	private ProgressDialog3 helper = new ProgressDialog3();
	private boolean built = false;
	private Clipboard clipboard = null;
	private static boolean enabledFlag;

	public ModeToolBar(Owner controller) {
		this.controller = controller;
		toolBar = buildToolBar();
	}
	
	public JToolBar getToolBar() {
		return toolBar;
	}

	private JToolBar buildToolBar() {
		JToolBar toolbar = new JToolBar(SwingConstants.HORIZONTAL);
		toolbar.setFloatable(false);
		
		String toolTip = strings[62];
		int h = 26;
		
		final JToolBar modeBar = new JToolBar();
		modeBar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		
		Messages defaultMessages = Messages.DEFAULT;
		String longdis = toolTip + strings[55];
		
		Messages description = new Messages(strings[68]);
		this.radioFirst = ButtonFactory.createRadioButton(defaultMessages,
				ButtonFactory.iconNames(strings[47], strings[43], strings[74]), longdis, null, null, description, h);
		this.radioFirst.addActionListener(e -> this.applyMode(1, 1, controller.getSecondOption()));
		modeBar.add(this.radioFirst);
		
		Messages secondDescription = new Messages(strings[1]);
		this.radioSecond = ButtonFactory.createRadioButton(defaultMessages,
				ButtonFactory.iconNames(strings[32], strings[35], strings[73]), longdis, null, null, secondDescription, h);
		this.radioSecond.addActionListener(e -> this.applyMode(1, 2, controller.getSecondOption()));
		this.radioSecond.setDisabledIcon(IconLoader.load(longdis, strings[44], h));
		modeBar.add(this.radioSecond);
		
		Messages thirdDescription = new Messages(strings[69]);
		radioThird = ButtonFactory.createRadioButton(defaultMessages,
				ButtonFactory.iconNames(strings[70], strings[63], strings[33]), longdis, null, null, thirdDescription, h);
		radioThird.addActionListener(e -> this.applyMode(2, controller.getFirstOption(), 2));
		modeBar.add(radioThird);
		
		Messages fourthDescription = new Messages(strings[26]);
		radioFourth = ButtonFactory.createRadioButton(defaultMessages,
				ButtonFactory.iconNames(strings[61], strings[29], strings[5]), longdis, null, null, fourthDescription, h);
		radioFourth.addActionListener(e -> this.applyMode(2, controller.getFirstOption(), 1));
		modeBar.add(radioFourth);
		
		String fifthIcon = strings[39];
		Messages fifthDescription = new Messages(strings[66]);
		this.radioFifth = ButtonFactory.createActionRadioButton(defaultMessages, fifthIcon, fifthIcon, fifthIcon, fifthIcon,
				toolTip, null, new ModeActionA(this, ""), fifthDescription, h);
		modeBar.add(this.radioFifth);
		this.radioFifth.setSelected(true);
		
		String sixthIcon = strings[60];
		Messages sixthDescription = new Messages(strings[6]);
		radioSixth = ButtonFactory.createActionRadioButton(defaultMessages, strings[20], sixthIcon, sixthIcon, sixthIcon,
				toolTip, null, new ModeActionD(this, ""), sixthDescription, h);
		modeBar.add(radioSixth);
		radioSixth.setSelected(true);
		
		String seventhIcon = strings[79];
		Messages seventhDescription = new Messages(strings[19]);
		this.radioSeventh = ButtonFactory.createActionRadioButton(defaultMessages, seventhIcon, seventhIcon, seventhIcon,
				seventhIcon, toolTip, null, new ModeActionE(this, ""), seventhDescription, h);
		modeBar.add(this.radioSeventh);
		this.radioSeventh.setSelected(true);
		
		Messages eighthDescription = new Messages(strings[52]);
		radioEighth = ButtonFactory.createActionRadioButton(defaultMessages, strings[38], strings[48], strings[24],
				strings[51], toolTip, null, new ModeActionF(this, ""), eighthDescription, h);
		modeBar.add(radioEighth);
		radioEighth.setSelected(controller.isOptionSelected());
		
		String ninthIcon = strings[30];
		Messages ninthDescription = new Messages(strings[34]);
		radioNinth = ButtonFactory.createActionRadioButton(defaultMessages, ninthIcon, ninthIcon, ninthIcon, ninthIcon,
				toolTip, null, new ModeActionG(this, ""), ninthDescription, h);
		modeBar.add(radioNinth);
		
		String tenthIcon = strings[0];
		Messages tenthDescription = new Messages(strings[72]);
		radioTenth = ButtonFactory.createActionRadioButton(defaultMessages, tenthIcon, tenthIcon, tenthIcon, tenthIcon,
				toolTip, null, new ModeActionH(this, ""), tenthDescription, h);
		modeBar.add(radioTenth);
		
		toolbar.add(modeBar);
		toolbar.addSeparator();

		JToolBar executeBar = new JToolBar();
		executeBar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		executeBar.addSeparator();

		controller.getCurrentShape();

		String firstIcon = strings[8];
		Messages firstButtonDescription = new Messages(strings[9]);
		JButton j2 = ButtonFactory.createButton(defaultMessages, firstIcon, firstIcon, firstIcon, firstIcon,
				toolTip, null, new ModeActionI(this, ""), firstButtonDescription, h);
		j2.setEnabled(FeatureFlags.PLATINE_DETECTION.isEnabled());
		executeBar.add(j2);
		executeBar.addSeparator();
		this.buttonFirst = j2;
		this.buttonFirst.setDisabledIcon(IconLoader.load(toolTip, strings[27], h));

		String secondIcon = strings[46];
		Messages secondButtonDescription = new Messages(strings[53]);
		JButton a5 = ButtonFactory.createButton(defaultMessages, secondIcon, secondIcon, secondIcon, secondIcon,
				toolTip, null, new ModeActionJ(this, ""), secondButtonDescription, h);
		a5.setEnabled(FeatureFlags.PLATINE_DETECTION.isEnabled());
		executeBar.add(a5);
		executeBar.addSeparator();
		this.buttonSecond = a5;
		this.buttonSecond.setDisabledIcon(IconLoader.load(toolTip, strings[77], h));

		Messages thirdButtonDescription = new Messages(strings[67]);
		final JButton w = ButtonFactory.createButton(defaultMessages, strings[10], strings[41], strings[2], strings[11],
				toolTip, null, new ModeActionK(this, ""), thirdButtonDescription, h);
		w.setEnabled(FeatureFlags.PLATINE_DETECTION.isEnabled());
		executeBar.add(w);
		executeBar.addSeparator();
		this.buttonThird = w;
		this.buttonThird.setDisabledIcon(IconLoader.load(toolTip, strings[80], h));

		Messages fourthButtonDescription = new Messages(strings[37]);
		final JButton z2 = ButtonFactory.createButton(defaultMessages, strings[31], strings[75], strings[49], strings[3],
				toolTip, null, new ModeActionB(this, ""), fourthButtonDescription, h);
		z2.setEnabled(FeatureFlags.PLATINE_DETECTION.isEnabled());
		executeBar.add(z2);
		executeBar.addSeparator();
		this.buttonFourth = z2;
		this.buttonFourth.setDisabledIcon(IconLoader.load(toolTip, strings[45], h));

		toolbar.add(executeBar);

		String fifthButtonIcon = strings[7];
		Messages fifthButtonDescription = new Messages(strings[22]);
		final JButton a = ButtonFactory.createButton(defaultMessages, fifthButtonIcon, fifthButtonIcon, fifthButtonIcon,
				fifthButtonIcon, toolTip, null, new ModeActionC(this, ""), fifthButtonDescription, h);
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(a);
		this.buttonFifth = a;

		this.statusLabel = new JLabel(strings[78]);
		statusLabel.setFont(new Font(strings[64], Font.BOLD, 14));
		statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
		attachCopyMenu(statusLabel, Messages.get(strings[58], new Object[0]), true);
		toolbar.add(statusLabel);

		built = true;
		toolbar.invalidate();
		return toolbar;
	}

	private void attachCopyMenu(final JLabel labelToCopyFrom, String menuText, final boolean stripExtraText) {
		JPopupMenu popupMenu = new JPopupMenu();
		attachPopupMenu(labelToCopyFrom, popupMenu);
		JMenuItem menuItem = new JMenuItem(menuText);
		// copies the label text to the system clipboard
		menuItem.addActionListener(e -> {
			String stringToCopy = labelToCopyFrom.getText();
			if (stripExtraText) {
				if (stringToCopy.contains(strings[12])) {
					stringToCopy = stringToCopy.substring(stringToCopy.indexOf(strings[12]) + 1);
				}
				if (stringToCopy.contains("")) {
					stringToCopy = stringToCopy.substring(0, stringToCopy.indexOf(""));
				}
			}
			stringToCopy = stringToCopy.trim();
			final StringSelection selection = new StringSelection(stringToCopy);
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(selection, null);
		});
		popupMenu.add(menuItem);
	}

	private static void attachPopupMenu(Component source, final JPopupMenu popupMenu) {
		source.addMouseListener(new MenuMouseListener(popupMenu));
	}

	public void refreshState() {
		boolean enable = isFlagOff();
		
		if (!built)
			return;
		
		final BaseShape frac = controller.getCurrentShape();
		
		this.radioFirst.setVisible(true);
		this.radioSecond.setVisible(true);
		this.radioThird.setVisible(true);
		radioFourth.setVisible(true);
		radioFifth.setVisible(true);
		radioSixth.setVisible(true);
		this.radioSeventh.setVisible(true);
		radioEighth.setVisible(true);
		radioNinth.setVisible(true);
		radioTenth.setVisible(true);
		buttonFirst.setVisible(true);
		this.buttonSecond.setVisible(true);
		buttonThird.setVisible(true);
		this.buttonFifth.setVisible(true);
		this.statusLabel.setVisible(true);
		
		if (frac == null)
			return;

		Vector3d orientation = frac.getOrientation();
		boolean java3d = false;
		if (Math.abs(orientation.y) == 1) {
			java3d = true;
		}
		
		if (java3d) {
			this.radioThird.setToolTipText(Messages.get(strings[28], new Object[0]));
			radioFourth.setToolTipText(Messages.get(strings[21], new Object[0]));
		}
		if (!java3d || !enable) {
			this.radioThird.setToolTipText(Messages.get(strings[15], new Object[0]));
			radioFourth.setToolTipText(Messages.get(strings[25], new Object[0]));
		}
		
		if (controller.getFirstOption() == 1) {
			String s = frac.getTypeName();
			boolean js = s.equals(strings[16]) || s.equals(strings[14]) || s.equals(strings[17])
					|| s.equals(strings[54]);
			
			if (js) {
				this.radioSecond.setEnabled(false);
				if (!enable) {
					this.radioSecond.setEnabled(true);
				}
			} else {
				this.radioSecond.setEnabled(true);
			}
			
			this.radioFirst.setSelected(controller.getFirstOption() == 1);
			this.radioSecond.setSelected(!(controller.getFirstOption() == 1));
			
			if (!enable) {
				this.radioThird.setSelected(controller.getSecondOption() == 2);
				radioFourth.setSelected(controller.getSecondOption() == 1);
			}
		} else {
			this.radioThird.setSelected(controller.getSecondOption() == 2);
			radioFourth.setSelected(controller.getSecondOption() == 1);
		}
		
		if (frac.hasExtendedTools()) {
			this.radioFifth.setVisible(true);
			this.radioSixth.setVisible(true);
			this.radioSeventh.setVisible(true);
			this.radioEighth.setVisible(true);
			this.radioNinth.setVisible(true);
			this.radioTenth.setVisible(true);
			this.buttonSecond.setVisible(true);
			this.buttonThird.setVisible(true);
			this.buttonFifth.setVisible(true);
		}
		else {
			this.radioFifth.setVisible(false);
			this.radioSixth.setVisible(false);
			this.radioSeventh.setVisible(false);
			this.radioEighth.setVisible(false);
			this.radioNinth.setVisible(false);
			this.radioTenth.setVisible(false);
			this.buttonSecond.setVisible(false);
			this.buttonThird.setVisible(false);
			this.buttonFifth.setVisible(false);
		}
		
		String si = frac.getDisplayName();
		if (frac.getDisplayName().startsWith(strings[59])) {
			si = strings[42];
		}
		
		this.buttonSecond.setMinimumSize(new Dimension(50, 40));
		boolean supported = frac.supports((byte) 2);
		if (!supported) {
			this.buttonFirst.setEnabled(false);
			this.buttonFirst.setToolTipText(Messages.get(strings[23], new Object[0]));
			buttonSecond.setEnabled(false);
			this.buttonSecond.setToolTipText(Messages.get(strings[13], new Object[0]));
			this.statusLabel.setText(si + strings[65] + frac.getInfo() + Messages.get(strings[56],
					new Object[0]));
			this.statusLabel.setToolTipText(statusLabel.getText());
			this.statusLabel.setFont(new Font(strings[18], Font.ITALIC, 14));
			this.statusLabel.setForeground(Color.GRAY);
		}
		if (supported || !enable) {
			this.buttonFirst.setEnabled(true);
			this.buttonFirst.setToolTipText(Messages.get(strings[4], new Object[0]));
			buttonSecond.setEnabled(true);
			this.buttonSecond.setToolTipText(Messages.get(strings[57], new Object[0]));
			this.statusLabel.setText(si + strings[12] + frac.getInfo());
			this.statusLabel.setToolTipText(statusLabel.getText());
			this.statusLabel.setFont(new Font(strings[18], Font.BOLD, 14));
			this.statusLabel.setForeground(Color.BLACK);
			this.buttonSecond.setMinimumSize(new Dimension(100, 40));
		}
		this.buttonThird.setMinimumSize(new Dimension(50, 40));

		String modeName = frac.getTypeName();

		if (frac.supports((byte) 2) && frac.isComplete()) {
			if (modeName.equals(strings[16])) {
				this.buttonThird.setEnabled(true);
				this.buttonThird.setToolTipText(Messages.get(strings[71], new Object[0]));
				this.buttonThird.setMinimumSize(new Dimension(100, 40));
			}
		}
	}

	public void applyMode(int fiz, int firstOption, int secondOption) {
		final BaseShape frac = controller.getCurrentShape();
		if (frac != null && fiz == 1) {
			String modeName = frac.getTypeName();

			if (modeName.equals(strings[76]) || modeName.equals(strings[36]) || modeName.equals(strings[50])
					|| modeName.equals(strings[40])) {
				firstOption = 1;
			}
		}
		
		controller.setActiveGroup(fiz);
		controller.setFirstOption(firstOption);
		controller.setSecondOption(secondOption);
		controller.applyOptions();

		this.refreshState();
	}

	public static void setEnabledFlag(boolean b) {
		ModeToolBar.enabledFlag = b;
	}

	public static boolean isEnabledFlag() {
		return enabledFlag;
	}

	public static boolean isFlagOff() {
		if (!isEnabledFlag()) {
			return true;
		}
		return false;
	}

	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[81];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u000b';
		int offset = -1;
		setEnabledFlag(false);
		chunks: while (true) {
			int key = 14;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int phase = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int pos = 0;
				do {
					int mask;
					switch (pos % 7) {
						case 0:
							mask = 126;
							break;
						case 1:
							mask = 3;
							break;
						case 2:
							mask = 53;
							break;
						case 3:
							mask = 68;
							break;
						case 4:
							mask = 83;
							break;
						case 5:
							mask = 113;
							break;
						default:
							mask = 104;
							break;
					}
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				} while (pos < chars.length);
				String value = new String(chars).intern();
				switch (phase) {
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							break;
						}
						strings = decoded;
						break chunks;
					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength) {
							chunkLength = packed.charAt(offset);
							continue chunks;
						}
						packed = "";
						packedLength = "".length();
						chunkLength = '\u0007';
						offset = -1;
						break;
				}
				key = 66;
				offset++;
				chunk = packed.substring(offset, offset + chunkLength);
				phase = 0;
			}
		}
	}
}
