package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class TripFrame extends JFrame implements KeyHandler, MouseListener{
	private final static String[] labels;

	// Decodes the label table.
	static {
		String[] decoded = new String[23];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		setColumnDefs(null);
		char partLength = '\u001f';
		int position = -1;
		nextPart: while (true) {
			int key = 92;
			String part = data.substring(++position, position + partLength);
			int mode = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
					case 0:
						mask = 31;
						break;
					case 1:
						mask = 103;
						break;
					case 2:
						mask = 117;
						break;
					case 3:
						mask = 56;
						break;
					case 4:
						mask = 33;
						break;
					case 5:
						mask = 49;
						break;
					default:
						mask = 71;
						break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String text = new String(chars).intern();
				switch (mode) {
				case 0:
					decoded[count++] = text;
					if ((position += partLength) < dataLength) {
						partLength = data.charAt(position);
						break;
					}
					labels = decoded;
					break nextPart;
				default:
					decoded[count++] = text;
					if ((position += partLength) < dataLength) {
						partLength = data.charAt(position);
						continue nextPart;
					}
					data = "";
					dataLength = "".length();
					partLength = '\u0006';
					position = -1;
					break;
				}
				key = 101;
				part = data.substring(++position, position + partLength);
				mode = 0;
			}
		}
	}

	public Account getRoute() {
		return route;
	}


	public void setRoute(Account route) {
		this.route = route;
	}


	public HashMap<String, Tag> getTagsByName() {
		return tagsByName;
	}

	public HashMap<String, Category> getTripsByName() {
		return tripsByName;
	}


	public ArrayList<SaveCallback> getLegs() {
		return route.getLegs();
	}


	private JPanel contentPanel;
	private JTextField textField;
	private JTable table;
	
	private Account route = null;
	private Category trip = null;
	private DefaultTableModel tableModel;
	private HashMap<String, Tag> tagsByName;
	private HashMap<String, Category> tripsByName;
	private static Settings2[] columnDefs;

	public static void main(String[] args) {
		EventQueue.invokeLater(new MainLauncher());
	}

	
	public TripFrame(Account route, Category trip) {
		tagsByName = new HashMap<String, Tag>();
		tripsByName = new HashMap<String, Category>();
		setTitle(labels[0]);
		setAlwaysOnTop(true);
		
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", labels[15], labels[11]));
		
		this.addWindowFocusListener(new DetailDialogWindowFocusListener(this, route));
		JPanel panel = new JPanel();
		contentPanel.add(panel, labels[18]);
		panel.setLayout(new MigLayout("", labels[21], labels[16]));
		this.route = route;
		this.trip = trip;
		JLabel lblFile = new JLabel(this.trip.getName());
		panel.add(lblFile, labels[12]);
		
		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, labels[4]);
		
		contentPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), "", TitledBorder.CENTER, TitledBorder.TOP, null, null));
		Object columnNames[] = {labels[5], labels[3],
				labels[7], labels[22], labels[20],
				labels[8], labels[1], labels[2]};

		tableModel = new EditableTableModel(this, null, columnNames);
		

		table = new WaypointTable(this, tableModel);
			List<Measurement> waypoints = this.trip.getWaypoints();
			for (Measurement waypoint : waypoints) {
				Object[] rowData = { waypoint.getIndex(), waypoint.getPosition().x, 
							waypoint.getPosition().y,
							waypoint.getPosition().z,
							waypoint.getAngle() * 180 / Math.PI,
							waypoint.getType(),
							BoolFormatter.format(waypoint.getDuration()), waypoint.getNote()};
							
				tableModel.addRow(rowData);
			}
			
			
			
			
			scrollPane.setViewportView(table);
			table.addMouseListener(new DetailDialogMouseListener(this));
			
			JPanel panelButtons = new JPanel();
			contentPanel.add(panelButtons, labels[17]);

			JButton btnCancel = new JButton(labels[6]);
			btnCancel.addActionListener(e -> setVisible(false));
			
			panelButtons.setLayout(new MigLayout("", labels[13], labels[14]));
			panelButtons.add(btnCancel, labels[9]);
			
			JButton btnAddWaypoint = new JButton(labels[19]);
			btnAddWaypoint.addActionListener(e -> setVisible(false));
			
			panelButtons.add(btnAddWaypoint, labels[10]);
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			
			break;
		default:
		}
		
		return true; 
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		
	}

	@Override
	public void mouseExited(MouseEvent e) {
		
	}

	@Override
	public void mousePressed(MouseEvent e) {
		
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		
	}

	public static Settings2[] getColumnDefs() {
	    return columnDefs;
	}
	
	public static void setColumnDefs(Settings2[] columnDefs) {
	    TripFrame.columnDefs = columnDefs;
	}
}
