package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

public class DateTimePickerDialog extends JDialog {
	  /*
	   * mode=0 => select Date
	   * mode=1 => select Time
	   * mode=2 => select Date and Time
	   * */
    public static final int DATE_ONLY = 0;
	public static final int TIME_ONLY = 1;
	public static final int DATE_AND_TIME = 2;

	private boolean confirmed;
	private Calendar calendar;

	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	private JSpinner secondSpinner;
	
	public DateTimePickerDialog(int mode) {
		this(mode, new Date());
	}

	public DateTimePickerDialog(int mode, boolean visible) {
		this(mode, new Date(), visible);
	}

	public DateTimePickerDialog(int mode, Date selectedDate) {
		this(mode, selectedDate, true);
	}

	public DateTimePickerDialog(int mode, Date selectedDate, boolean visible) {
		super();
		int curMode = ScheduleDialog.getMode();
		confirmed = false;
		if (mode == DATE_ONLY) {
			setTitle(labels[13]);
		}
		if (mode == TIME_ONLY) {
			setTitle(labels[3]);
			if (curMode == 0) {
				setTitle(labels[12]);
			}
		} else if (mode != DATE_ONLY || curMode == 0) {
			setTitle(labels[12]);
		}
		setModal(true);

		JPanel contentPane = new JPanel();
		contentPane.setLayout(new MigLayout("", labels[8], labels[22]));
		setContentPane(contentPane);

		JPanel pnJXDatePicker = new JPanel();
		contentPane.add(pnJXDatePicker, labels[20]);

		JButton calendarButton = new JButton(labels[11]);
		pnJXDatePicker.setLayout(new MigLayout("", labels[17], labels[14]));
		pnJXDatePicker.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[16], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		calendar = Calendar.getInstance();
		calendar.setTime(selectedDate);

		// create the date picker
		JPanel panel = new JPanel();
		final JXDatePicker picker = new JXDatePicker();
		picker.setDate(calendar.getTime());
		picker.setFormats(new DateFormat[] { new SimpleDateFormat(labels[10]) });
		panel.add(picker);
		if (mode != TIME_ONLY)
			pnJXDatePicker.add(panel, labels[6]);

		JPanel pnTime = new JPanel();
		pnTime.setLayout(new FlowLayout(FlowLayout.CENTER));
		JLabel lblHour = new JLabel(labels[7]);
		pnTime.add(lblHour);

		HourModel hourModel = new HourModel(this, calendar.get(Calendar.HOUR_OF_DAY));
		hourSpinner = new JSpinner(hourModel);
		pnTime.add(hourSpinner);

		JLabel lblMinute = new JLabel(labels[2]);
		pnTime.add(lblMinute);

		MinuteModel minuteModel = new MinuteModel(this, calendar.get(Calendar.MINUTE));
		minuteSpinner = new JSpinner(minuteModel);
		pnTime.add(minuteSpinner);

		JLabel lblSecond = new JLabel(labels[9]);
		pnTime.add(lblSecond);

		SecondModel secondModel = new SecondModel(this, calendar.get(Calendar.SECOND));
		secondSpinner = new JSpinner(secondModel);
		pnTime.add(secondSpinner);

		if (mode != DATE_ONLY)
		pnJXDatePicker.add(pnTime, labels[19]);

		JPanel pnButton = new JPanel();
		contentPane.add(pnButton, labels[15]);

		JButton button = new JButton(labels[1]);
		button.addActionListener((ActionEvent event) -> {
				confirmed = true;
				Calendar c2 = Calendar.getInstance();
				c2.setTime(picker.getDate());
				calendar.set(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH),
						((Number) hourSpinner.getValue()).intValue(), ((Number) minuteSpinner.getValue()).intValue(),
						((Number) secondSpinner.getValue()).intValue());
				dispose();
		});

		pnButton.setLayout(new MigLayout("", labels[21], labels[18]));
		pnButton.add(button, labels[5]);

		JButton b = new JButton(labels[0]);
		b.addActionListener(e -> {
				confirmed = false;
				dispose();
		});
		pnButton.add(b, labels[4]);

		pack();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int w = screenSize.width - getWidth();
		int h = screenSize.height - getHeight();
		setLocation(w / 2, h / 2);

		setAlwaysOnTop(true);
		setVisible(visible);
		if (Settings2.getCurrent() == null) {
			curMode = curMode + 1;
			ScheduleDialog.setMode(curMode);
		}

	}

	public boolean isConfirmed() {
		return confirmed;
	}
	
	public Date getDate() {
		return calendar.getTime();
	}

	private static final String[] labels;

	// Decodes the obfuscated string table.
	static {
		String[] decoded = new String[23];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0006';
		int pos = -1;
		boolean secondPart = false;
		int key = 119;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 16;
					break;
				case 1:
					mask = 122;
					break;
				case 2:
					mask = 40;
					break;
				case 3:
					mask = 96;
					break;
				case 4:
					mask = 108;
					break;
				case 5:
					mask = 90;
					break;
				default:
					mask = 11;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
			} else if (secondPart) {
				break;
			} else {
				data = "";
				dataLength = "".length();
				chunkLength = '\f';
				pos = -1;
				secondPart = true;
			}
			key = secondPart ? 107 : 119;
		}
		labels = decoded;
	}
}
