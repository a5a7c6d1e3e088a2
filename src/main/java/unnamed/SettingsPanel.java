/*
 * Builds a Swing settings dialog on top of ScheduleDialog, taking every label, column title and
 * MigLayout constraint from a string table that the static initializer fills once per class load.
 * The constructor sets titled borders and calls buildUi; the overridden hooks supply the detail
 * controls, table columns and rows, table mouse handling and the apply/cancel buttons.
 * populateItemCombos fills itemsByName and creates primaryCombo, and addOptionalControls then
 * reads both, so the two must run in that order. Most button and combo behaviour lives in small
 * listener classes that each receive this panel.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as its own KeyHandler and MouseListener, but the table gets a separate MouseHandler in
 * attachListeners.
 */
public class SettingsPanel extends ScheduleDialog implements KeyHandler, MouseListener
{
	/**
	 * Maps each item's name to its Account2, excluding the schedule itself. If two items share a
	 * name, the later one replaces the earlier one here.
	 */
	HashMap<String, Account2> itemsByName = new HashMap<String, Account2>();
	private HashMap<String, Category> groupsByName = new HashMap<String, Category>();
	TranslationFields firstFields = null;
	TranslationFields secondFields = null;
	private ArrayList<Balance> itemList;
	JComboBox primaryCombo;
	JComboBox secondaryCombo = null;
	private JTextField nameField;
	private JComboBox groupCombo;
	private JComboBox typeCombo;
	JTextField valueField;
	private String[] itemNames;
	JComboBox primaryOptionCombo;
	JComboBox secondaryOptionCombo;
	/**
	 * Maps option labels to their elements: primaryOptions holds the schedule balance's elements,
	 * and secondaryOptions holds those of the account chosen in primaryCombo.
	 */
	HashMap<String, ElementData> primaryOptions = new HashMap<String, ElementData>();
	HashMap<String, ElementData> secondaryOptions = new HashMap<String, ElementData>();
	JComboBox tertiaryCombo;
	JComboBox quaternaryCombo;
	ValueField firstRenderer;
	ValueField secondRenderer;
	ValueField thirdRenderer;
	ValueField fourthRenderer;
	ValueField fifthRenderer;
	ValueField sixthRenderer;
	JButton removeButton = null;
	JComboBox modeCombo = null;
	TranslationFields firstHolder = null;
	TranslationFields secondHolder = null;
	private ScheduleDialog currentPanel = null;
	JTextField keyField = null;
	JCheckBox enableCheck;
	JButton addButton;
	JButton editButton;
	JLabel statusLabel;
	JLabel countLabel;
	JCheckBox activeCheck;
	JRadioButton altRadio = null;
	JPanel topPanel;
	private JCheckBox toggleCheck;
	JPanel optionsPanel;
	ScheduleDialog dialogPanel;
	JCheckBox defaultCheck;
	private static final String[] strings;

	// Decodes the string table from two encoded blobs, chunk by chunk
	static
	{
		// Holds 74 entries, one for each index from 0 to 73 used in this class. Entries from both
		// blobs go into it consecutively through count.
		String[] decoded = new String[74];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\f';
		// Starts at -1 so the increment at the top of the loop lands on index 0 for the first
		// chunk, whose length is the initial 12.
		int position = -1;
		int key = 123;
		boolean secondBlob = false;
		while (true)
		{
			position++;
			// Each chunk is followed by one character holding the next chunk's length. For
			// example, after a first chunk at 0..11, position becomes 12, the length n is read
			// there, and the next pass takes substring(13, 13 + n).
			String chunk = blob.substring(position, position + chunkLength);
			decoded[count++] = decode(chunk, key);
			position += chunkLength;
			if (position < blobLength)
			{
				chunkLength = blob.charAt(position);
				continue;
			}
			// Once the first blob is used up, state is reset for the second blob with a different
			// key. Exhausting the second blob ends the loop.
			if (secondBlob)
			{
				break;
			}
			secondBlob = true;
			blob = "";
			blobLength = "".length();
			chunkLength = '\f';
			position = -1;
			key = 49;
		}
		strings = decoded;
	}

	/**
	 * XORs each character with key ^ mask, where the mask cycles through seven fixed values by
	 * index. For example, with key 123 at index 8 (8 % 7 = 1), the mask is 46, so the character is
	 * XORed with 123 ^ 46 = 85.
	 */
	private static String decode(String chunk, int key)
	{
		char[] chars = chunk.toCharArray();
		int index = 0;
		do
		{
			int mask;
			switch (index % 7)
			{
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 57;
					break;
				case 4:
					mask = 117;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 63;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		}
		while (index < chars.length);
		// Interning returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
	
	public static void main(String[] args)
	{
		// invokeLater takes a Runnable, so SettingsLauncher's run executes on the event dispatch
		// thread rather than the main thread.
		EventQueue.invokeLater(new SettingsLauncher());
	}
	
	@Override
	public HashMap<String, Account2> getItemMap()
	{
		// Returns the live map rather than a copy, so callers see later puts and can modify it.
		return itemsByName;
	}

	public HashMap<String, Category> getGroupsByName()
	{
		return groupsByName;
	}

	@Override
	public ArrayList<SaveCallback> getRecords() {
		// Delegates to the inherited profile without a null check here, unlike populateItemCombos.
		return profile.getSaveCallbacks();
	}

	public SettingsPanel(String title, MainFrame parent, Account2 entry) {
		super(title, parent, entry);
		// Both borders are set before buildUi, on panels created by the superclass constructor.
		inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[13], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		detailPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[19], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		buildUi();
	}

	private void showDefaultSection()
	{
		// Passes true for all six flags of addSection.
		this.addSection(true, true, true, true, true, true);
	}
	/**
	 * Each call creates and shows a new SectionDialog. The six flags are passed straight through
	 * to its constructor.
	 */
	final void addSection(boolean ipriority, boolean impact, boolean ifrequency, boolean ichangeable, boolean itaxDeductible, boolean iautomatic)
	{
		ScheduleDialog sectionDialog = new SectionDialog(this, strings[65], context, schedule, ipriority, impact, ifrequency, ichangeable, itaxDeductible, iautomatic);
		sectionDialog.detailPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[38], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		// The table panel is removed before buildUi, so the section dialog is built without its
		// table.
		sectionDialog.groupPanel.remove(sectionDialog.tablePanel);
		sectionDialog.buildUi();
		sectionDialog.setVisible(true);
	}

	@Override
	protected void buildDetailSection()
	{
		this.topPanel = new JPanel();
		
		JPanel topPanel = this.topPanel;
		// A local copy shadows the static table, and only that table is read through it in this
		// method.
		String[] strings = SettingsPanel.strings;
		topPanel.setLayout(new MigLayout("", strings[60], strings[51]));
		detailPanel.add(this.topPanel, strings[62]);
		
		this.toggleCheck = new JCheckBox(strings[41]);
		detailPanel.add(this.toggleCheck, strings[32]);
		
		optionsPanel = new OptionsPanel(this);
		this.toggleCheck.addActionListener(new ToggleActionListener(this));
		optionsPanel.setLayout(new MigLayout("", strings[60], strings[51]));
		
		// Must run before addOptionalControls, which looks up primaryCombo's selection in
		// itemsByName.
		this.populateItemCombos();

		this.addOptionalControls(true);
		
		this.addActionRow();
	}

	private void addActionRow()
	{
		JButton actionButton = new JButton(strings[71]);
		actionButton.addActionListener(new ActionRowListener(this));
		detailPanel.add(actionButton, strings[56]);
	}

	private void populateItemCombos()
	{
		int i = 0;
		this.itemList = null;
		if (profile != null)
		{
			// Stays null when there is no profile.
			itemList = profile.getBalances();
		}
		this.itemNames = null;
		if (entry.getItems().size() > 0)
		{
			// one slot fewer, since the own schedule is skipped below
			itemNames = new String[entry.getItems().size() - 1];
		}
		for (Item item : entry.getItems())
		{
			Account2 pair = (Account2) item;
			// Compared by identity, so only the exact schedule object is skipped.
			if (pair == schedule)
			{
				continue;
			}
			pair.getBalance();
			// The array and the map get the same name. A duplicate name adds a second combo entry
			// but only the last Account2 stays in the map.
			itemNames[i] = pair.getName();
			itemsByName.put(pair.getName(), pair);
			i++;
		}
		if (itemNames != null && itemNames.length > 0)
		{
			// Shares the same itemNames array with primaryCombo. With no names, both combos start
			// empty.
			secondaryCombo = new JComboBox(itemNames);
		}
		else
		{
			secondaryCombo = new JComboBox();
		}
		String[] strings = SettingsPanel.strings;
		JLabel label_2 = new JLabel(strings[59]);
		this.topPanel.add(label_2, strings[10]);
		this.valueField = new JTextField();
		valueField.setText("");
		valueField.setColumns(10);
		this.topPanel.add(valueField, strings[14]);
		JLabel label = new JLabel(strings[0]);
		this.topPanel.add(label, strings[47]);
		if (itemNames != null && itemNames.length > 0)
		{
			primaryCombo = new JComboBox(itemNames);
		}
		else
		{
			primaryCombo = new JComboBox();
		}
		this.primaryCombo.addActionListener(new PrimaryComboListener(this));
		this.topPanel.add(this.primaryCombo, strings[5]);
		// A local panel that shadows the inherited buttonPanel. It is not added to topPanel here;
		// it is handed to PanelToggleAction together with defaultCheck.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("", strings[1], strings[30]));
		JLabel difficultyLabel = new JLabel(strings[67]);
		this.topPanel.add(difficultyLabel, strings[44]);
		this.defaultCheck = new JCheckBox(strings[2], true);
		this.topPanel.add(defaultCheck, strings[25]);
		defaultCheck.addActionListener(new PanelToggleAction(this, buttonPanel));
		JButton firstLevelButton = new JButton(strings[24]);
		firstLevelButton.addActionListener(new ShowFirstDialogAction(this));
		buttonPanel.add(firstLevelButton, strings[18]);
		JButton dialogButton = new JButton(strings[53]);
		dialogButton.addActionListener(new ShowSecondDialogAction(this));
		buttonPanel.add(dialogButton, strings[12]);
	}

	private void addOptionalControls(boolean enabled)
	{
		String[] strings = SettingsPanel.strings;
		// Created before the feature check so activeCheck is never null. It is replaced at the
		// later assignment when the extended controls are built.
		this.activeCheck = new JCheckBox(strings[23]);
		// All remaining controls, and the options maps, are built only when this flag is enabled;
		// otherwise optionsPanel gets no children here.
		if (FeatureFlags.MY4D_EXTENDED.isEnabled())
		{
			JLabel optionsLabel = new JLabel(strings[72]);
			optionsLabel.setEnabled(enabled);
			this.optionsPanel.add(optionsLabel, strings[20]);
			JButton toggleButton = new JButton(strings[15]);
			toggleButton.addActionListener(event -> showDefaultSection());
			toggleButton.setEnabled(enabled);
			optionsPanel.add(toggleButton, strings[18]);
			JRadioButton passiveRadio = new JRadioButton(strings[68]);
			passiveRadio.setMnemonic(KeyEvent.VK_B);
			passiveRadio.setActionCommand(strings[21]);
			passiveRadio.setSelected(true);
			passiveRadio.addActionListener(new RadioDisableListener(this));
			passiveRadio.setEnabled(enabled);
			optionsPanel.add(passiveRadio, strings[73]);

			this.altRadio = new JRadioButton(strings[8]);
			altRadio.setMnemonic(KeyEvent.VK_C);
			altRadio.setActionCommand(strings[70]);
			altRadio.addActionListener(new RadioEnableListener(this));
			altRadio.setEnabled(enabled);
			optionsPanel.add(altRadio, strings[55]);
			// Grouping makes the two radios mutually exclusive, with passiveRadio selected at
			// start.
			ButtonGroup group = new ButtonGroup();
			group.add(passiveRadio);
			group.add(altRadio);
			// The array literal always has one element, so the first branch is the one taken.
			String[] values = {strings[9]};
			if (values != null && values.length > 0)
			{
				modeCombo = new JComboBox(values);
			}
			else
			{
				modeCombo = new JComboBox();
			}
			modeCombo.setEnabled(false);
			modeCombo.addActionListener(new NoOpActionListener(this));
			optionsPanel.add(modeCombo, strings[58]);
			// Built with its table panel removed, like addSection's dialog, but kept hidden
			// instead of shown.
			this.dialogPanel = new SelectionPanel(this, strings[36], context, schedule);
			dialogPanel.detailPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[33], TitledBorder.CENTER, TitledBorder.TOP, null, null));
			dialogPanel.groupPanel.remove(dialogPanel.tablePanel);
			dialogPanel.buildUi();
			dialogPanel.setVisible(false);
			this.removeButton = new JButton(strings[7]);
			removeButton.setEnabled(false);
			removeButton.addActionListener(new ShowPanelActionListener(this));
			optionsPanel.add(removeButton, strings[54]);
			activeCheck = new JCheckBox(strings[6]);
			activeCheck.addActionListener(new CheckboxTogglePanelsListener(this));
			activeCheck.setEnabled(enabled);
			optionsPanel.add(activeCheck, strings[66]);
			statusLabel = new JLabel(strings[61]);
			statusLabel.setVisible(false);
			statusLabel.setEnabled(false);
			// Overrides the preceding false, so the final enabled state follows the parameter, as
			// with the combos and buttons below.
			statusLabel.setEnabled(enabled);
			optionsPanel.add(statusLabel, strings[22]);
			Column summary = null;
			Balance category = this.schedule.getBalance();
			summary = BoolFormatter.format(category);
			List<ElementData> items = null;
			if (summary != null)
			{
				items = summary.getElements();
			}
			String[] categoryItems = null;
			if (items != null)
			{
				// Labels keep their element order. A repeated label appears twice in the combo but
				// maps only to its last element.
				categoryItems = new String[items.size()];
				for (int i = 0; i < items.size(); i++)
				{
					ElementData item = items.get(i);
					categoryItems[i] = item.getLabel();
					primaryOptions.put(item.getLabel(), item);
				}
			}
			if (categoryItems != null && categoryItems.length > 0)
			{
				primaryOptionCombo = new JComboBox(categoryItems);
			}
			else
			{
				primaryOptionCombo = new JComboBox();
			}
			primaryOptionCombo.setVisible(false);
			primaryOptionCombo.setEnabled(false);
			primaryOptionCombo.setEnabled(enabled);
			optionsPanel.add(primaryOptionCombo, strings[11]);
			addButton = new JButton(strings[42]);
			addButton.addActionListener(new AddItemListener(this));
			addButton.setVisible(false);
			addButton.setEnabled(false);
			addButton.setEnabled(enabled);
			optionsPanel.add(addButton, strings[4]);
			countLabel = new JLabel(strings[31]);
			countLabel.setVisible(false);
			countLabel.setEnabled(false);
			countLabel.setEnabled(enabled);
			optionsPanel.add(countLabel, strings[45]);
			// A JComboBox built from an array selects its first item, so this is the first
			// non-schedule account. With no items the selection is null, HashMap returns null for
			// it, and the secondary combo stays empty.
			Account2 target = itemsByName.get((String) primaryCombo.getSelectedItem());
			category = null;
			if (target != null)
			{
				category = target.getBalance();
			}
			summary = null;
			if (category != null)
			{
				summary = BoolFormatter.format(category);
			}
			items = null;
			if (summary != null)
			{
				items = summary.getElements();
			}
			categoryItems = null;
			if (items != null)
			{
				categoryItems = new String[items.size()];
				for (int i = 0; i < items.size(); i++)
				{
					ElementData itemData = items.get(i);
					categoryItems[i] = itemData.getLabel();
					secondaryOptions.put(itemData.getLabel(), itemData);
				}
			}
			if (categoryItems != null && categoryItems.length > 0)
			{
				secondaryOptionCombo = new JComboBox(categoryItems);
			}
			else
			{
				secondaryOptionCombo = new JComboBox();
			}
			secondaryOptionCombo.setVisible(false);
			secondaryOptionCombo.setEnabled(false);
			secondaryOptionCombo.setEnabled(enabled);
			optionsPanel.add(secondaryOptionCombo, strings[43]);
			editButton = new JButton(strings[40]);
			editButton.setVisible(false);
			editButton.setEnabled(false);
			editButton.addActionListener(new EditItemListener(this));
			editButton.setEnabled(enabled);
			optionsPanel.add(editButton, strings[28]);
		}
	}

	@Override
	protected Object[] getColumnNames()
	{
		// Nine titles, in the same order as the nine cells loadRows fills for each row.
		Object[] originalNames = {strings[50], strings[39], strings[35], strings[64], strings[52], strings[37], strings[27], strings[57], strings[48]};
		return originalNames;
	}

	@Override
	protected void loadRows() {
		Object[] tableRow;
		// Adds one table row per schedule entry, in the schedule's iteration order.
		if (this.schedule.getEntries().size() > 0)
		{
			for (ScheduleEntry task : this.schedule.getEntries())
			{
				tableRow = new Object[9];
				tableRow[0] = task.getKey();
				tableRow[1] = task.getValue();
				// Falls back to an empty string when an entry has no account.
				tableRow[2] = (task.getAccount() != null) ? task.getAccount().getName() : "";
				tableRow[3] = strings[17];
				// Cells 4 and 5 always show the same fixed string; cell 3 shows a different fixed
				// one.
				tableRow[4] = strings[3];
				tableRow[5] = strings[3];
				tableRow[6] = BoolFormatter.format(task.getState());
				// The start and end values are used as epoch milliseconds for Date, and each is
				// formatted with its own pattern.
				tableRow[7] = TimeFormat.format(new Date(task.getStartTime()), strings[46]);
				tableRow[8] = TimeFormat.format(new Date(task.getEndTime()), strings[49]);
				this.tableModel.addRow(tableRow);
			}
		}
	}

	@Override
	protected void attachListeners()
	{
		this.table.addMouseListener(new MouseHandler(this));
	}

	@Override
	protected void buildActionButtons()
	{
		String[] strings = SettingsPanel.strings;
		JButton applyButton = new JButton(strings[34]);
		applyButton.addActionListener(new ApplyListener(this));
		// Applies the layout to the inherited buttonPanel, not to the local panel of the same name
		// in populateItemCombos.
		buttonPanel.setLayout(new MigLayout("", strings[29], strings[16]));
		buttonPanel.add(applyButton, strings[69]);
		JButton cancelButton = new JButton(strings[63]);
		cancelButton.addActionListener(new CancelListener(this));
		buttonPanel.add(cancelButton, strings[26]);
	}
}
