package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class OptionsDialog extends JDialog {

	private static final String[] labels;

	// Decodes the obfuscated string table.
	static {
		String[] decoded = new String[29];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0002';
		int pos = -1;
		boolean secondPart = false;
		int key = 5;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 88;
					break;
				case 3:
					mask = 24;
					break;
				case 4:
					mask = 30;
					break;
				case 5:
					mask = 120;
					break;
				default:
					mask = 29;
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
				chunkLength = '\u0005';
				pos = -1;
				secondPart = true;
			}
			key = secondPart ? 85 : 5;
		}
		labels = decoded;
	}

		private final JPanel mainPanel=new JPanel();
		
		private JCheckBox firstCheckBox;
		private JCheckBox secondCheckBox;
		private JCheckBox thirdCheckBox;
		private JRadioButton firstRadio;
		private JRadioButton secondRadio;
		
		private int result = JOptionPane.CANCEL_OPTION;
		private final ButtonGroup radioGroup = new ButtonGroup();
		
		
		public static void main(String[] args) {
			try {
				OptionsDialog dialog = new OptionsDialog(null);
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.setVisible(true);
			} catch (Exception e) {
				Log.log.error(Log.describe(e));
			}
		}
		
		/** Whether the check box for the given key is selected. */
		public boolean isOptionChecked(String name) {
			if (name.equals(labels[6])) {
				return firstCheckBox.isSelected();
			} else if (name.equals(labels[2])) {
				return secondCheckBox.isSelected();
			} else if (name.equals(labels[11])) {
				return thirdCheckBox.isSelected();
			}
			return false;
		}

		/** First radio chosen? */
		public boolean isFirstRadioSelected() {
			return firstRadio.isSelected();
		}

		public OptionsDialog(Window owner) {
			super(owner, Dialog.ModalityType.APPLICATION_MODAL);
			
			this.setLocationRelativeTo(owner);
			setTitle(
			 Messages.format(
			  labels[16], new Object[0]));
	
			getContentPane().setLayout(new BorderLayout());
			this.mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(this.mainPanel, labels[12]);
			this.mainPanel.setLayout(new MigLayout(
			 "",
			 labels[24],
			 labels[25]));
			
			JPanel optionsPanel = new JPanel();
			optionsPanel.setBorder(new TitledBorder(null, new Messages(
			 labels[18]).toString(), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			this.mainPanel.add(optionsPanel, labels[14]);
			optionsPanel.setLayout(new MigLayout("",
			 labels[15],
			 labels[28]));

			firstCheckBox = new JCheckBox(new Messages(
			  labels[26]).toString());
			optionsPanel.add(firstCheckBox, labels[5]);
			
			this.secondCheckBox = new JCheckBox(new Messages(
			  labels[4]).toString());
			optionsPanel.add(secondCheckBox, labels[19]);

			this.thirdCheckBox = new JCheckBox(new Messages(
			  labels[3]).toString());
			optionsPanel.add(thirdCheckBox, labels[22]);
			
			int curMode = JointOrientation.getMode();
			JPanel modePanel = new JPanel();
			
			
			this.mainPanel.add(modePanel, labels[8]);
			modePanel.setLayout(new MigLayout("",
					 labels[9], 
					 labels[1]));
			
			firstRadio = new JRadioButton(new Messages(
					  labels[7]).toString());
					
			radioGroup.add(firstRadio);
			modePanel.add(firstRadio, labels[21]);
			
			secondRadio = new JRadioButton(new Messages(
					  labels[20]).toString());
			
			radioGroup.add(secondRadio);
			modePanel.add(secondRadio, labels[17]);
			
			firstRadio.setSelected(true);
			
			
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane,  labels[27]);
			JButton okButton = new JButton(labels[0]);
			okButton.addActionListener((ActionEvent e)->approve());
			okButton.setActionCommand(labels[23]);
			int y = curMode + 1;
			
			buttonPane.add(okButton);
			getRootPane().setDefaultButton(okButton);
			
			JButton cancelButton = new JButton(labels[10]);
			cancelButton.addActionListener(e -> cancel());
			cancelButton.setActionCommand(labels[13]);
			buttonPane.add(cancelButton);
			
			pack();
			if (Settings2.getCurrent() == null) {
				JointOrientation.setMode(y);
			}
		}
		
		  public int showRelativeTo(Component relativeTo) {
			    this.setLocationRelativeTo(relativeTo);
			    this.setVisible(true);
			    return result;
			  }
			  
			  public void approve() 
			  {
			    result = JOptionPane.OK_OPTION;
			    this.setVisible(false);
			  }
			  
			  public void cancel() 
			  {
			    result = JOptionPane.CANCEL_OPTION;
			    this.setVisible(false);
			  }
			  
	}
