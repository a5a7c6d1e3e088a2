package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

import geometry.Coordinate;
import unnamed.Vector3;
import net.miginfocom.swing.MigLayout;

public class SettingsPanel5 extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField pathField;
	private JTextField titleField;
	private JTextField keyField;
	SettingsPanel5 owner = this;
	private static int initMarker;
	private JTextField amountField;
	private JTable table;
	private static final String[] strings;

	// Decodes the encoded string table (two blocks of length-prefixed parts, each XOR-masked).
	static {
		String[] decoded = new String[83];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u0010';
		int pos = -1;
		int key = 33;
		boolean secondBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 28;
						break;
					case 1:
						mask = 37;
						break;
					case 2:
						mask = 125;
						break;
					case 3:
						mask = 93;
						break;
					case 4:
						mask = 50;
						break;
					case 5:
						mask = 40;
						break;
					default:
						mask = 55;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			partLength = '\u000b';
			pos = -1;
			key = 38;
			secondBlock = true;
		}
		strings = decoded;
		initMarker = 400;
	}

	/**
	 * Create the panel.
	 */
	public SettingsPanel5() {
		setLayout(new MigLayout(strings[66], strings[9], strings[19]));
		
		JPanel panel_1 = new JPanel();
		add(panel_1, strings[14]);
		panel_1.setLayout(new MigLayout(strings[58], strings[28], strings[29]));
		
		JPanel panel_2 = new JPanel();
		panel_1.add(panel_2, strings[79]);
		panel_2.add(new JToggleButton(""));
		
		JPanel panel_3 = new JPanel();
		panel_1.add(panel_3, strings[65]);
		panel_3.setLayout(new MigLayout("", strings[26], strings[74]));
		panel_3.add(new JToggleButton(""), strings[80]);
		panel_3.add(new JToggleButton(""), strings[39]);
		panel_3.add(new JToggleButton(""), strings[60]);
		panel_3.add(new JButton(""), strings[1]);
		
		panel_1.add(new JCheckBox(strings[36]), strings[13]);
		
		JPanel panel_4 = new JPanel();
		panel_4.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(panel_4, strings[73]);
		panel_4.setLayout(new MigLayout("", strings[48], strings[21]));
		
		JPanel panel_5 = new JPanel();
		panel_4.add(panel_5, strings[8]);
		panel_5.setLayout(new MigLayout(strings[58], strings[57], strings[77]));
		
		panel_5.add(new JLabel(strings[47]), strings[69]);
		
		keyField = new JTextField();
		keyField.setColumns(10);
		panel_5.add(keyField, strings[31]);
		
		JPanel panel_6 = new JPanel();
		panel_4.add(panel_6, strings[12]);
		panel_6.setLayout(new MigLayout(strings[58], strings[61], strings[53]));
		
		panel_6.add(new JLabel(strings[75]), strings[4]);
		
		amountField = new JTextField();
		amountField.setColumns(10);
		panel_6.add(amountField, strings[67]);
		
		JPanel panel_7 = new JPanel();
		panel_4.add(panel_7, strings[50]);
		panel_7.setLayout(new MigLayout(strings[58], strings[61], strings[54]));
		
		JPanel panel_9 = new JPanel();
		panel_7.add(panel_9, strings[46]);
		panel_9.setLayout(new MigLayout(strings[58], strings[82], strings[72]));
		
		panel_9.add(new JLabel(strings[40]), strings[32]);
		
		JToggleButton btnToggleButton = new JToggleButton("");
		panel_9.add(btnToggleButton, strings[34]);
		btnToggleButton.setHorizontalTextPosition(SwingConstants.LEFT);
		btnToggleButton.setHorizontalAlignment(SwingConstants.RIGHT);
		btnToggleButton.setMargin(new Insets(0, 0, 0, 0));
		btnToggleButton.setBorderPainted(false);
		btnToggleButton.setFocusPainted(false);
		btnToggleButton.setContentAreaFilled(false);
		btnToggleButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		btnToggleButton.setIcon(IconLoader.load(strings[45], strings[64], 16));
		btnToggleButton.setSelectedIcon(IconLoader.load(strings[43], strings[7], 16));
		
		pathField = new JTextField();
		panel_7.add(pathField, strings[71]);
		pathField.setColumns(10);
		
		JPanel panel_7a = new JPanel();
		panel_4.add(panel_7a, strings[52]);
		panel_7a.setLayout(new MigLayout(strings[58], strings[61], strings[44]));
		
		JPanel panel_9a = new JPanel();
		panel_7a.add(panel_9a, strings[46]);
		panel_9a.setLayout(new MigLayout(strings[58], strings[20], strings[81]));
		
		JLabel style2 = new JLabel(strings[38]);
		style2.setHorizontalAlignment(SwingConstants.LEFT);
		panel_9a.add(style2, strings[25]);
		
		JToggleButton button = new JToggleButton("");
		
		int style = Styler.getStyle();
		
		panel_9a.add(button, strings[22]);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setHorizontalTextPosition(SwingConstants.LEFT);
		button.setHorizontalAlignment(SwingConstants.RIGHT);
		button.setFocusPainted(false);
		button.setContentAreaFilled(false);
		button.setBorderPainted(false);
		button.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		button.setIcon(IconLoader.load(strings[43], strings[51], 16));
		button.setSelectedIcon(IconLoader.load(strings[43], strings[76], 16));

		JTextArea textArea = new JTextArea();
		textArea.setText(strings[11]);
		textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel_7a.add(textArea, strings[71]);
		
		JPanel panel_10 = new JPanel();
		panel_4.add(panel_10, strings[70]);
		panel_10.setLayout(new MigLayout(strings[58], strings[61], strings[68]));
		
		panel_10.add(new JLabel(strings[10]), strings[17]);
		
		titleField = new JTextField();
		titleField.setColumns(10);
		panel_10.add(titleField, strings[37]);
		
		panel_10.add(new JButton(strings[24]), strings[35]);
		
		JPanel panel_11 = new JPanel();
		add(panel_11, strings[33]);
		panel_11.setLayout(new MigLayout("", strings[61], strings[53]));
		
		panel_11.add(new JLabel(strings[62]), strings[63]);
		
		PositionInputField posIn = new PositionInputField(Messages.positionTitle, false, PositionFormat.POSITION3, FieldState.ENABLED, null);
		panel_11.add(posIn, strings[71]);
		
		posIn.setValue((Coordinate) new Vector3(500480.123, 600879.345, 7000.678));
		
		JPanel panel_8 = new JPanel();
		add(panel_8, strings[5]);
		panel_8.setLayout(new MigLayout("", strings[48], strings[48]));
		
		JScrollPane scrollPane = new JScrollPane();
		panel_8.add(scrollPane, strings[46]);
		
		table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		table.setModel(new DefaultTableModel(
			new Object[][] {
				{null, null, null, null, ""},
				{null, null, null, null, null},
				{null, null, null, null, null},
				{null, null, null, null, null},
			},
			new String[] {
				strings[16], strings[49], strings[27], strings[41], strings[6]
			}
		){
			private static final long serialVersionUID = 1L;
			Class<?>[] columnTypes = new Class<?>[] {
				Integer.class, String.class, String.class, String.class, JButton.class
			};
			public Class<?> getColumnClass(int columnIndex) {
				return columnTypes[columnIndex];
			}
		});
		
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		scrollPane.setViewportView(table);
		
		JPanel panel = new JPanel();
		add(panel, strings[55]);
		panel.setLayout(new MigLayout("", strings[0], strings[15]));
		
		panel.add(new JLabel(strings[59]), strings[63]);
		
		panel.add(new JLabel(strings[56]), strings[30]);
	
		panel.add(new JLabel(strings[23]), strings[42]);
		
		panel.add(new JLabel(strings[2]), strings[3]);
		
		panel.add(new JLabel(strings[78]), strings[18]);
		
		if(style==0){
			Settings2.verify(new int[4]);
		}
	}
	
	public static void main(String[] args){
		EventQueue.invokeLater(new SettingsPanelLauncher());
	}
}
