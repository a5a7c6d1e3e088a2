/*
 * Builds a Swing settings panel of three choice rows and two titled groups of check boxes and
 * spinners, and moves values between those widgets and settings held by Sequence, Speed, a
 * Workspace and its engine. Each group registers a Binding whose first action copies stored values
 * into its widgets and whose second writes widget values back. apply() runs each row's load and
 * then every first action, and save() runs each row's save and then every second action. The
 * constructor calls applyNow so the fields start out showing the stored settings. Check box and
 * spinner edits go through notifyChanged, and saveSafely refuses to save while the rows report
 * errors.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;
import options.Choice;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel2
extends JPanel
{
	private static final long serialVersionUID = 4624285160587398383L;

	/**
	 * Bounds of the integer spinners, also passed into their tooltips; the wait-time and step
	 * spinners use their own bounds.
	 */
	private static final int MAX_VALUE = 40;
	private static final int MIN_VALUE = 1;


	@Nullable2
	protected Runnable onChange;


	/**
	 * Iterated in insertion order by apply, save and computeTotal, so the order rows are added is
	 * the order they load and save.
	 */
	@NonNull
	protected
	List<SettingRow> rows = new ArrayList<>();


	/**
	 * Filled by createTopPanel and createBottomPanel, one Binding each; apply and save walk it in
	 * that order.
	 */
	@NonNull
	List<Binding> bindings = new ArrayList<>();


	/**
	 * Created by the panel builders and read by the Binding lambdas, so they must exist before
	 * apply or save runs.
	 */
	private JCheckBox smoothBox;
	private JCheckBox invertBox;
	private JSpinner offsetSpinner;
	private JCheckBox lockBox;
	private JSpinner limitSpinner;

	private JCheckBox reverseBox;
	private JSpinner valueSpinner;
	private JCheckBox flagBox;
	private JSpinner countSpinner;


	SettingsPanel2(
		  Workspace config
		, @Nullable2 Runnable onChange
	){
		// A null config throws NullPointerException here, before any widget is built.
		this.config2 = Objects.requireNonNull(config);
		this.onChange = onChange;

		setLayout(new MigLayout("",strings[19],strings[31]));

		JScrollPane scrollPane = new JScrollPane();
		add(scrollPane,strings[23]);

		JPanel contentPanel = new JPanel();
		scrollPane.setViewportView(contentPanel);
		contentPanel.setLayout(new MigLayout(strings[42],strings[31],strings[27]));

		// Emptied before the builders add their Bindings, so this panel's list holds only the two
		// registered below.
		bindings.clear();

		addDefaultRows(contentPanel);
			contentPanel.add(createTopPanel());
			contentPanel.add(createBottomPanel());

		// Runs the Binding set-up actions so the spinners and boxes show stored values instead of
		// their model defaults of 5.
		applyNow();
	}



	protected void addDefaultRows(JPanel contentPanel){
		rows.clear();

		// Each row starts at its setting's default, shown through toString.
		contentPanel.add(addRow(Sequence.getChoices(),Sequence.getDefault().toString()));
		contentPanel.add(addRow(Speed.getChoices(),Speed.getDefault().toString()));
		contentPanel.add(addRow(Quality.getChoices(),Quality.getDefault().toString()));
	}


	/**
	 * The callback runs before total is recounted, and setting a spinner's value from code also
	 * fires its change listener, so loading can trigger this too.
	 */
	private void notifyChanged(){
		if(onChange != null)
		{
			onChange.run();
		}
		computeTotal();
	}


	/**
	 * Holds the last sum from computeTotal; notifyChanged refreshes it after each widget edit.
	 */
	private int total;



	// sums the error counts of all rows
	protected int computeTotal()
	{
		total = 0;
		for(SettingRow row : rows)
		{
			total += row.getErrorCount();
		}
		return total;
	}


	@NonNull
	Workspace getConfig(){
		return config2;
	}


	@NonNull
	AppContext3 getEngine(){
		return config2.getEngine();
	}


	/**
	 * Assigned once in the constructor and never null afterwards.
	 */
	@NonNull
	private Workspace config2;


	private SettingRow addRow(
    	  @NonNull List<Choice> list
    	, @NonNull String initVal
	){
		// Rows get onChange itself rather than notifyChanged, so row edits call the callback
		// without recounting total.
		SettingRow settingRow = new SettingRow(list,initVal,onChange);
		rows.add(settingRow);
		return settingRow;
	}


	public boolean apply()
	{
		// Stops at the first row whose load fails, leaving later rows and every Binding untouched.
		for(SettingRow row : rows){
			if (!row.load()) {
				return false;
			}
		}

		for(Binding binding : bindings)
		{
			binding.load();
		}
		return true;
	}


	public boolean save()
	{
		// A failing row ends the save early: rows before it have already saved, and no Binding
		// save runs.
		for(SettingRow row : rows){
			if (!row.save()) {
				return false;
			}
		}


		for(Binding binding : bindings)
		{
			binding.save();
		}
		return true;
	}


	public final boolean saveSafely()
	{
		// Recounts errors rather than trusting the cached total, because row edits never refresh
		// it.
		if(hasErrors())
		{
			// The warning is parented to the workspace window and nothing is written while any row
			// has errors.
			JOptionPane.showMessageDialog(
				  getConfig().getWindow()
				, Messages.format(strings[36])
				, Messages.format(strings[29])
				, JOptionPane.WARNING_MESSAGE
			);
			return false;
		}
		return save();
	}


	private boolean hasErrors()
	{
		if(computeTotal() > 0)
		{
			return true;
		}
		return false;
	}


	public final boolean applyNow(){
		// The result of apply is dropped; this always reports true.
		apply();
		return true;
	}


	public final JPanel createTopPanel()
	{
		JPanel opsPanel = new JPanel();
		opsPanel.setBorder(
			new TitledBorder(
				  UIManager.getBorder(strings[20])
				, Messages2.get(strings[47])
				, TitledBorder.LEADING,TitledBorder.TOP,null)
		);
		opsPanel.setLayout(new MigLayout("",strings[34],strings[48]));

		smoothBox = new JCheckBox(Messages2.get(strings[25]));
		smoothBox.addActionListener(e -> notifyChanged());
		opsPanel.add(smoothBox,strings[28]);


		opsPanel.add(
			new JLabel(Messages2.get(strings[17])),strings[39]);


		offsetSpinner = new JSpinner();
		offsetSpinner.setToolTipText(
			Messages.format(
				  strings[45]
				, MIN_VALUE
				, MAX_VALUE
			)
		);
		offsetSpinner.addChangeListener(e -> notifyChanged());
		// Integer model, so getValue returns an Integer and the casts in the save actions hold.
		offsetSpinner.setModel(
			new SpinnerNumberModel(
				  5
				, MIN_VALUE
				, MAX_VALUE
				, 1
			)
		);
		opsPanel.add(offsetSpinner, strings[6]);


		invertBox = new JCheckBox(Messages2.get(strings[14]));
		invertBox.addActionListener(e -> notifyChanged());
		opsPanel.add(invertBox,strings[4]);

		lockBox = new JCheckBox(Messages2.get(strings[16]));
		lockBox.setEnabled(true);
		lockBox.addActionListener(e -> notifyChanged());
		opsPanel.add(lockBox,strings[26]);

		opsPanel.add(new JLabel(Messages2.get(strings[24])), strings[35]);


		limitSpinner = new JSpinner();
		limitSpinner.setEnabled(true);
		limitSpinner.setToolTipText(Messages.format(strings[2],MIN_VALUE,MAX_VALUE));
		limitSpinner.addChangeListener(e -> notifyChanged());
		limitSpinner.setModel(
			new SpinnerNumberModel(
				  5
				, MIN_VALUE
				, MAX_VALUE
				, 1
			)
		);

		bindings.add(new Binding(
			// set-up
			()->{
				// setSelected does not fire the ActionListener, so these box updates do not reach
				// notifyChanged, while the spinner setValue calls can.
				smoothBox.setSelected(Speed.getMode() == Mode.SMOOTH);

				int speed = getSpeed();
				// The sign of the stored speed goes into invertBox and its size into the spinner:
				// a speed of -7 checks the box and shows 7, and getOffset later turns that back
				// into -7.
				invertBox.setSelected(speed < 0);
				offsetSpinner.setValue(Math.abs(speed));

				limitSpinner.setValue(Math.abs(getLimit()));

				lockBox.setSelected(getConfig().locked);
			}
			,
			// apply
			()->{
				Mode mode;
				if (smoothBox.isSelected()) {
					mode = Mode.SMOOTH;
				} else {
					mode = Mode.MANUAL;
				}
				Speed.setMode(
					  mode
				);

				Speed.setSpeed(getOffset());


				// The limit goes to both the engine and the config so each holds the same number.
				int limit = (Integer) limitSpinner.getValue();

				getEngine().setLimit(limit);

				getConfig().limit = limit;


				getConfig().locked = lockBox.isSelected();
				getEngine().setLocked(lockBox.isSelected());
			}
		));


		opsPanel.add(limitSpinner, strings[11]);
		return opsPanel;
	}



	public final JPanel createBottomPanel()
	{
		JPanel panel1 = new JPanel();
		panel1.setBorder(
			new TitledBorder(
				  UIManager.getBorder(strings[40])
				, Messages2.get(strings[5])
				, TitledBorder.LEADING,TitledBorder.TOP,null)
		);
		panel1.setLayout(
			new MigLayout("",strings[18],strings[7])
		);


		reverseBox = new JCheckBox(Messages2.get(strings[43]));
		reverseBox.addActionListener(e -> notifyChanged());
		panel1.add(reverseBox,strings[21]);


		panel1.add(new JLabel(Messages2.get(strings[0])), strings[13]);


		valueSpinner = new JSpinner();
		valueSpinner.setToolTipText(Messages.format(strings[37],MIN_VALUE,MAX_VALUE));
		valueSpinner.addChangeListener(e -> notifyChanged());
		valueSpinner.setModel(
			new SpinnerNumberModel(
				  5
				, MIN_VALUE
				, MAX_VALUE
				, 1
			)
		);
		panel1.add(valueSpinner,strings[22]);



		flagBox = new JCheckBox(Messages2.get(strings[30]));
		flagBox.setEnabled(true);
		flagBox.addActionListener(e -> notifyChanged());
		panel1.add(flagBox,strings[32]);

		panel1.add(new JLabel(Messages2.get(strings[44])), strings[41]);



		countSpinner = new JSpinner();
		countSpinner.setToolTipText(Messages.format(strings[33],MIN_VALUE,MAX_VALUE));
		countSpinner.setEnabled(true);
		countSpinner.addChangeListener(e -> notifyChanged());
		countSpinner.setModel(
			new SpinnerNumberModel(
				  5
				, MIN_VALUE
				, MAX_VALUE
				, 1
			)
		);
		panel1.add(countSpinner, strings[9]);



		panel1.add(new JLabel(Messages2.get(strings[1])), strings[10]);


		JSpinner waitTimeSpinner = new JSpinner();
		waitTimeSpinner.setToolTipText(Messages.format(strings[46],MIN_VALUE,MAX_VALUE));
		waitTimeSpinner.setEnabled(true);
		waitTimeSpinner.addChangeListener(e -> notifyChanged());
		// Double model from 0.001 to 40 stepping by 1; SpinnerNumberModel throws
		// IllegalArgumentException if the default wait time lies outside that range.
		waitTimeSpinner.setModel(
			new SpinnerNumberModel(
				  AppPaths.getDefaultWaitTime()
				, (double)1/1000
				, (double)40
				, 1d
			)
		);

		panel1.add(waitTimeSpinner,strings[3]);



		JSpinner stepSpinner = new JSpinner();

		double set = AppPaths.getDefaultStep();
		double min = 0.1;
		double max = 10d;

		// Steps of 0.2 between 0.1 and 10, starting at the default step.
		stepSpinner.setModel(
			new SpinnerNumberModel(set,min,max,(double)2/10)
		);

		panel1.add(new JLabel(Messages2.get(strings[8])),strings[15]);
		panel1.add(stepSpinner,strings[38]);
		stepSpinner.setToolTipText(
			Messages.format(strings[12])
		);
		stepSpinner.addChangeListener(e -> notifyChanged());


		bindings.add(new Binding(
			// set-up
			()->{
				// A stored value of -3 shows as 3 with reverseBox cleared, and 4 shows as 4 with
				// it checked.
				int value = getCurrentValue();
				valueSpinner.setValue(Math.abs(value));
				reverseBox.setSelected(value > 0);

				countSpinner.setValue(Math.abs(getDefaultCount()));
				flagBox.setSelected(getConfig().flag);
				// A stored wait time or step of zero counts as unset and shows the default
				// instead.
				waitTimeSpinner.setValue(Speed.getWaitTime() != 0 ? Speed.getWaitTime() : AppPaths.getDefaultWaitTime());
				stepSpinner.setValue(getConfig().step != 0 ? getConfig().step : AppPaths.getDefaultStep());
			}
			,
			// apply
			()->{
				int value = (Integer) valueSpinner.getValue();


				// The reverse of the set-up mapping: checked stores the spinner value as is,
				// cleared stores its negative, so -3 and 4 survive a load and save.
				if(reverseBox.isSelected())
				{
					Sequence.setValue(value);
				}
				else
				{
					Sequence.setValue(-value);
				}



				getConfig().count = (Integer) countSpinner.getValue();
				getEngine().setCount(
					(Integer) countSpinner.getValue()
				);


				getConfig().flag = flagBox.isSelected();
				getEngine().setFlag(
					flagBox.isSelected()
				);


				Speed.setWaitTime(
					(Double) waitTimeSpinner.getValue()
				);


				// Narrowed to float because the config keeps step as a float.
				getConfig().step = (float)((Double)stepSpinner.getValue()).doubleValue();

			}
		));



		return panel1;
	}


	private int getDefaultCount()
	{
		// A count of zero counts as unset and falls back to the default.
		if(getConfig().count != 0)
		{
			return this.getConfig().count;
		}
		return AppPaths.getDefaultCount();
	}



	private int getCurrentValue()
	{
		// Zero counts as unset here as well, so a stored value of 0 shows as the default.
		if(Sequence.getValue() != 0)
		{
			return Sequence.getValue();
		}
		return AppPaths.getDefaultValue();
	}


	private int getOffset()
	{
		// The spinner holds only the size; invertBox supplies the sign, so 7 with the box checked
		// gives -7.
		int offset = (Integer) offsetSpinner.getValue();
		if (invertBox.isSelected())
		{
			offset = -offset;
		}
		return offset;
	}


	private int getSpeed()
	{
		int speed = 0;
		// Zero falls back to the default speed, and a nonzero speed is cast to int before it
		// reaches the spinner.
		if (Speed.getSpeed() != 0)
		{
			speed = (int) Speed.getSpeed();
		}
		else
		{
			speed = AppPaths.getDefaultSpeed();
		}
		return speed;
	}


	private int getLimit()
	{
		// A limit of zero means none is stored, so the default is shown.
		if(getConfig().limit != 0)
		{
			return getConfig().limit;
		}
		return AppPaths.getDefaultLimit();
	}


	/**
	 * A pair of actions of the panel: one shows the settings in force in its fields, the other puts what the fields
	 * hold in force. (The package's Binding is the key of a shape's value, another thing.)
	 */
	static class Binding {

		/**
		 * The first action fills widgets from the stored settings and the second writes them back,
		 * run by load and save respectively.
		 */
		private final Runnable load;
		private final Runnable save;

		Binding(Runnable load, Runnable save) {
			this.load = load;
			this.save = save;
		}

		void load() {
			load.run();
		}

		void save() {
			save.run();
		}
	}


	private static final String[] strings;

	// decodes the packed string table; every entry after the first is preceded by its length
	static
	{
		// Holds 49 entries, covering every index the panel reads.
		String[] decoded = new String[49];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first entry's length comes from this char constant; every later length is read from
		// the char before its entry.
		int entryLength = ')';
		int key = 37;
		boolean firstBlock = true;
		int pos = -1;
		while(true)
		{
			pos++;
			// The pre-increment steps past the length char, or from -1 to 0 at the start of a
			// block.
			char[] chars = data.substring(pos, pos + entryLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch(index % 7)
				{
					case 0:
						mask = 53;
						break;
					case 1:
						mask = 124;
						break;
					case 2:
						mask = 106;
						break;
					case 3:
						mask = 109;
						break;
					case 4:
						mask = 124;
						break;
					case 5:
						mask = 81;
						break;
					default:
						mask = 87;
						break;
				}
				// Each char is XORed with the block key combined with a mask that cycles every
				// seven positions.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while(index < chars.length);
			// Interned so each entry is the shared instance of an equal string.
			decoded[count++] = new String(chars).intern();

			// When the block still has data, the char at the new position gives the next entry's
			// length.
			if((pos += entryLength) < dataLength)
			{
				entryLength = data.charAt(pos);
				continue;
			}
			if(!firstBlock)
			{
				break;
			}
			// After the first block, decoding restarts on a second block with its own key and
			// first length, and pos returns to -1 so the next pass begins at 0.
			data = "";
			dataLength = data.length();
			entryLength = ',';
			key = 67;
			firstBlock = false;
			pos = -1;
		}
		// Published only after both blocks are decoded; the constructor reads this table, which
		// the static initializer fills before any instance exists.
		strings = decoded;
	}
}
