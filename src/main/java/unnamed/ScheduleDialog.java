/*
 * Builds a Swing window for editing one Document2's list of Reservation entries. The constructor
 * takes the editor controller, app and folder from the MainFrame and lays out empty titled panels;
 * buildUi must be called afterwards to fill them with the name field, detail inputs, reservation
 * table and bottom buttons. The add button reads the description, checkbox and both date pickers,
 * appends a new Reservation to the schedule, and mirrors it as a table row. All captions and
 * MigLayout constraint strings come from the static labels array, filled once at class load, which
 * also sets the shared static mode that decides how the pickers start.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class ScheduleDialog extends JFrame implements KeyHandler, MouseListener
{
	private JPanel panel;
	private JTextField nameInput;
	protected JTable table;
	
	protected EditorController profile;
	
	protected App store;
	protected DefaultTableModel tableModel;
	protected MainFrame context;
	protected Folder entry;
	protected Document2 schedule;
	protected HashMap<String, Document2> itemsByKey = new HashMap<String, Document2>();
	
	protected JComboBox comboBox;
	protected JTextField titleField;
	protected DateTimePickerDialog fromPicker;
	protected DateTimePickerDialog toPicker;
	protected JTextField descField;
	/**
	 * Created at field initialisation so the constructor can add it to panel before buildButtons
	 * runs; buildButtons adds it again with another constraint, and Swing moves an already
	 * parented component instead of duplicating it.
	 */
	protected JPanel buttonPanel = new JPanel();
	protected JPanel inputPanel;
	protected JPanel detailPanel;
	protected JPanel tablePanel;
	protected JScrollPane tableScroll;
	protected JPanel groupPanel;
	private JScrollPane scrollPane;
	protected JCheckBox checkBox;
	/**
	 * Static, so one value is shared by every dialog; the constructor and getDefaultCode both read
	 * it, and class loading sets it to 26.
	 */
	private static int mode;
	
	/**
	 * Holds the strings every layout constraint, caption, column name and help message in this
	 * class is indexed from; it is assigned only when the static block finishes.
	 */
	private static final String[] labels;
	static {
			// Room for 73 entries; index advances by one for each chunk turned into a string.
			String[] tmpArr = new String[73];
			int index=0;
			setMode(26);
			String data ="";
			int dataLength = data.length();
			int chunkLength = 14;
			// Starting at -1 lets the first ++bits read from position 0, with 14 as the first
			// chunk's length.
			int bits = -1;
			outer:
			while (true) {
				int key = 45;
				String sub = data.substring(++bits, bits + chunkLength);
				int op = -1;
				while (true) {
					char[] charArray = sub.toCharArray();
					int c = 0;
					do {
						int mask;
						// Each character is XORed with the current key combined with one of seven
						// masks chosen by the character's position modulo 7.
						switch (c % 7) {
						case 0:
							mask = 5;
							break;
						case 1:
							mask = 46;
							break;
						case 2:
							mask = 97;
							break;
						case 3:
							mask = 6;
							break;
						case 4:
							mask = 18;
							break;
						case 5:
							mask = 69;
							break;
						default:
							mask = 39;
							break;
						}
						charArray[c] = (char) (charArray[c] ^ (key ^ mask));
						c++;
					} while (c < charArray.length);
					String decoded = new String(charArray).intern();
					// op is -1 while the first source string is read; once it runs out, the source
					// is switched, the key becomes 89 and op becomes 0, and when that second
					// source runs out the filled array is published to labels.
					switch (op) {
					case 0:
						tmpArr[index++] = decoded;
						if ((bits += chunkLength) < dataLength) {
							// The next chunk's length is stored as the character just past the
							// current chunk, which the following ++bits then skips.
							chunkLength = data.charAt(bits);
							break;
						}
						labels = tmpArr;
						break outer;
					default:
						tmpArr[index++] = decoded;
						if ((bits += chunkLength) < dataLength) {
							chunkLength = data.charAt(bits);
							continue outer;
						}
						data = "";
						dataLength = data.length();
						chunkLength = 15;
						bits = -1;
						break;
					}
					key = 89;
					sub = data.substring(++bits, bits + chunkLength);
					op = 0;
				}
			}
	}

	
	/**
	 * Launch the application.
	 * @param args 
	 */
	public static void main(String[] args) 
	{
		// invokeLater runs the launcher on the Swing event dispatch thread rather than the main
		// thread.
		EventQueue.invokeLater(new LauncherTask());
	}

	public EditorController getProfile() {
		return profile;
	}

	public void setProfile(EditorController profile) {
		this.profile = profile;
	}

	public HashMap<String, ? extends Document2> getItemMap() {
		return itemsByKey;
	}

	/**
	 * Hands back whatever the controller's getFolders returns, without wrapping it.
	 */
	public ArrayList<? extends Folder> getRecords() {
		ArrayList<Folder> newItems = profile.getFolders();
		return newItems;
	}

	/**
	 * Create the frame.
	 */
	public ScheduleDialog(String param, MainFrame context, Document2 schedule1) {
		super();
		// profile and store are cleared and then replaced from context, so context and its data
		// model must be non-null or construction fails.
		profile = null;
		store = null;
		this.context = context;
		this.profile = this.context.getDataModel();
		this.store = this.profile.getApp();
		schedule = schedule1;
		// entry stays null when no schedule is given, which also selects the default pickers
		// below.
		if (this.schedule != null) {
			entry = this.schedule.getFolder();
		}
		setTitle(param);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		panel = new JPanel();
		scrollPane = new JScrollPane(panel);
		setContentPane(scrollPane);
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		panel.setLayout(new MigLayout("", labels[58], labels[48]));
		// The second check can replace the pickers just made: with an entry and mode 26, as after
		// class load, both start at the folder's calendar time, but mode 0 or no entry gives
		// default pickers.
		if (this.entry != null) {
			fromPicker = new DateTimePickerDialog(2, this.entry.getCalendar().getTime(), false);
			toPicker = new DateTimePickerDialog(2, this.entry.getCalendar().getTime(), false);
		}
		if (this.entry == null || getMode() == 0) {
			fromPicker = new DateTimePickerDialog(2, false);
			toPicker = new DateTimePickerDialog(2, false);
		}
		
		// panel holds groupPanel and buttonPanel; groupPanel in turn holds the input, detail and
		// table panels.
		this.groupPanel = new JPanel();
		this.panel.add(groupPanel,labels[52]);
		this.groupPanel.setLayout(new MigLayout("", labels[58], labels[63]));
		
		this.inputPanel = new JPanel();
		this.inputPanel.setLayout(new MigLayout("", labels[58], labels[63]));
		this.inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[46], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.groupPanel.add(inputPanel, labels[6]);
		
		this.detailPanel = new JPanel();
		this.detailPanel.setLayout(new MigLayout("",labels[58],labels[63]));
		this.detailPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[36],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));
		this.groupPanel.add(detailPanel, labels[30]);
		
		this.tablePanel = new JPanel();
		this.tablePanel.setLayout(new MigLayout("", labels[58],
				labels[63]));
		this.tablePanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[66],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));
		// Left empty here; buildTable later sets the table as its viewport view.
		this.tableScroll = new JScrollPane();
		this.tablePanel.add(tableScroll, labels[6]);
		this.groupPanel.add(tablePanel, labels[67]);
		
		this.buttonPanel.setLayout(new MigLayout("", labels[35], labels[11]));
		this.panel.add(buttonPanel, labels[33]);
		addWindowFocusListener(new WindowFocusHandler2(this));
		validate();
		repaint(50);
	}
	
	/**
	 * Fields are built before buttons; buildTable relies on tableScroll already created by the
	 * constructor.
	 */
	public void buildUi() {
		buildFields();
		buildButtons();
	}

	protected void buildFields() {
		buildNameField();
		buildDetailSection();
		buildTable();
	}

	protected void buildNameField() {
		JLabel nameLabel = new JLabel(labels[24]);
		this.inputPanel.add(nameLabel, labels[21]);
		titleField = new JTextField();
		// With no schedule the title field starts empty.
		titleField.setText(((schedule != null) ? (schedule.getName()) : ""));
		this.inputPanel.add(titleField, labels[41]);
		titleField.setColumns(10);
	}

	protected void buildDetailSection() {
		JLabel descLabel = new JLabel(labels[28]);
		this.detailPanel.add(descLabel, labels[34]);
		descField = new JTextField();
		descField.setText("");
		detailPanel.add(descField, labels[4]);
		descField.setColumns(10);
		// fromPanel holds the from and to buttons and is handed to PanelCheckBoxAction together
		// with this dialog.
		JPanel fromPanel = new JPanel();
		fromPanel.setLayout(new MigLayout("", labels[53],
				labels[12]));
		JLabel timeLabel = new JLabel(labels[68]);
		detailPanel.add(timeLabel, labels[55]);
		// Starts selected; its state at click time becomes the new Reservation's flag.
		checkBox = new JCheckBox(labels[72],true);
		detailPanel.add(checkBox, labels[0]);
		checkBox.addActionListener(
					new PanelCheckBoxAction(this, fromPanel));
		JButton fromButton = new JButton(labels[64]);
		fromButton.addActionListener((L) -> fromPicker.setVisible(true));
		fromPanel.add(fromButton, labels[22]);
		JButton toButton = new JButton(labels[18]);
		toButton.addActionListener((L) -> toPicker.setVisible(true));
		fromPanel.add(toButton, labels[14]);
		JButton btnNewButton = new JButton(labels[61]);
		// Requires a non-null schedule. The id is one more than the current list size, so with
		// three reservations the new one gets "4"; the reservation is appended to the schedule
		// first, then a row with the same five values loadRows builds goes into the model.
		btnNewButton.addActionListener((L) -> 
		{
							String str1 = descField.getText();
							boolean bool1 = checkBox.isSelected();
							java.util.Date date1 = fromPicker.getDate();
							java.util.Date date2 = toPicker.getDate();
							long delta = date2.getTime() - date1.getTime();
							Reservation resv = new Reservation(
									(schedule.getReservations().size() + 1) + "",
									str1, schedule.getCalendar().getTimeInMillis(),
									bool1,date1.getTime(),
									date2.getTime());
							schedule.getReservations().add(resv);
							Object[] newRow = new Object[] {
									resv.getId(), resv.getDescription(),
									Formatter.format(resv.getStatus()),
									TimeFormat
									.format(new Date(resv.getStartTime()), labels[25]),
									TimeFormat
									.format(new Date(resv.getEndTime()), labels[25]) };
							tableModel.addRow(newRow);
		});
		detailPanel.add(btnNewButton, labels[13]);
		JSeparator separator1 = new JSeparator();
		detailPanel.add(separator1, labels[9]);
		JSeparator separator = new JSeparator();
		detailPanel.add(separator, labels[15]);

	}

	protected void buildTable() {
		Object[] columnNames = getColumnNames();
		// The model starts with no rows; it must exist before loadRows, which adds to it.
		tableModel = new ScheduleTableModel(this, null,
				columnNames);
		loadRows();
		table = new ScheduleTable(this, tableModel);

		tableScroll.setViewportView(table);
		attachListeners();
	}

	protected void attachListeners() {
		// Row clicks are handled by DeleteRowMouseHandler, which receives this dialog.
		table.addMouseListener(new DeleteRowMouseHandler(this));
	}

	protected void loadRows() {
		// Adds nothing when there is no schedule or its list is empty.
		if (schedule != null && schedule.getReservations().size() > 0) {
			Iterator iterator = schedule.getReservations().iterator();
			while (iterator.hasNext()) {
				Reservation resv = (Reservation) iterator.next();
				Object[] newRow = new Object[] {
						resv.getId(),
						resv.getDescription(),
						Formatter.format(resv.getStatus()),
						TimeFormat.format(
								new Date(resv.getStartTime()),
								labels[19]),
						TimeFormat.format(
								new Date(resv.getEndTime()),
								labels[25]) };
				tableModel.addRow(newRow);
			}
		}	
	}
		
	protected Object[] getColumnNames() {
		// Column order matches the row arrays built in loadRows and the add button: id,
		// description, status, start time, end time.
		Object[] columns = new Object[5];
		columns[0] = labels[3];
		columns[1] = labels[40];
		columns[2] = labels[8];
		columns[3] = labels[69];
		columns[4] = labels[23];
		return columns;
	}

	protected void buildButtons() {
		this.panel.add(buttonPanel, labels[42]);
		buildActionButtons();
		buildHelpButton();
	}

	protected void buildActionButtons() 
	{
		JButton saveButton = new JButton(labels[2]);
		// Save and cancel both only hide the window; reservations added earlier are already in the
		// schedule's list either way.
		saveButton.addActionListener((L) -> {
			this.setVisible(false);
		});
		buttonPanel.add(saveButton, labels[49]);
		JButton cancelButton = new JButton(labels[32]);
		cancelButton.addActionListener((L) -> {
			this.setVisible(false);
		});
		buttonPanel.add(cancelButton, labels[47]);
	}
	private void buildHelpButton() {
		boolean isPressed = false;
		boolean isSelected = false;
		int width = 32;
		// The help button's message text comes from buildMessage, and its action goes to a
		// CommandHandler bound to this dialog.
		Messages messages = new Messages(null, buildMessage());
		JButton helpButton = ButtonFactory.createButton(null, labels[56], labels[56],
				labels[56], labels[56], labels[20], null,
				new CommandHandler(this,""), messages,
				width);
		helpButton.setSelected(isSelected);
		this.buttonPanel.add(helpButton, labels[59]);
	}
	
	public String buildMessage() {
		String tempStr = labels[26];
		String message = "";
		// Concatenates fixed label pieces in order; tempStr, taken from labels, is wrapped by the
		// pieces around it only when non-null.
		message = labels[31]+labels[10];
		if (tempStr != null)
			message += labels[51] + tempStr + labels[1];
		message += labels[71]+labels[54];
		message += labels[29]+labels[70]+labels[38]+labels[39];
		message += labels[43]+labels[7]+labels[37]+labels[62];
		message += labels[57]+labels[7]+labels[44];
		message += labels[45]+labels[65]+labels[7];
		message += labels[16]+labels[60]+labels[7];
		message += labels[5]+labels[17]+labels[7];
		message += labels[27]+labels[50];
		return message;
	}
	@Override
	public boolean handleKey(KeyEvent event) {
		int code = 0;
		code = event.getKeyCode();
		switch (code) {
		case 17:
			return true;
		default:
			return true;
		}
	}

	/**
	 * The dialog's own mouse callbacks do nothing; table clicks go through the listener attached
	 * in attachListeners.
	 */
	@Override
	public void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}
	public static void setMode(int mode) {
		ScheduleDialog.mode = mode;
	}

	public static int getMode() {
		return mode;
	}
	/**
	 * Returns 26 only when mode is 0, otherwise 0; with mode still 26 from class load this gives
	 * 0.
	 */
	public static int getDefaultCode() {
		if (getMode() == 0) {
			return 26;
		} else {
			return 0;
		}
	}
	

}
