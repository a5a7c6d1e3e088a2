/*
 * Modal dialog that asks for a password of at most maxLength characters, echoed with a bullet.
 * showAndGetPassword blocks until the dialog closes, then returns the field's text. Enter and OK
 * close with the text kept, while Cancel and Escape clear it first, so the caller gets an empty
 * string. Titles, fonts, layout constraints and icon names all come from the static labels array,
 * which is filled before any instance is built.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordDialog extends JDialog{

	private static final long	serialVersionUID	= 1L;
	private final JPanel	contentPanel	=new JPanel();
	/**
	 * Package-visible; it is read after the dialog closes, so its text must survive closeDialog.
	 */
	JPasswordField	passwordField;

	/**
	 * @return the password
	 */
	public String getPassword(){
		return String.valueOf(passwordField.getPassword());
	}

	private Component	parentWindow; 
	
/**
 * Standalone demo that shows the dialog and reports the entered text in a message box.
 */
public static void main(String[] args){
 try{
  PasswordDialog dialog=new PasswordDialog(null);
  dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  String result=dialog.showAndGetPassword();
  JOptionPane.showMessageDialog(null, labels[28]+result, labels[1], JOptionPane.INFORMATION_MESSAGE);
 }catch(Exception e){
  Log.log.debug(Log.getStackTrace(e));
 }
}

private int maxLength=8;
private final char echoChar=0x2022;
 /**
  * A field initializer, so it runs before the constructor body and is ready when Escape is bound
  * at 432.
  */
 ActionListener cancelListener=this::clearAndClose;
 private static final String[]	labels;
 /**
  * Create the dialog.
  */
 public PasswordDialog(Window parent){
  // APPLICATION_MODAL is what makes setVisible(true) in showAndGetPassword block until the dialog
  // closes.
  super(parent,ModalityType.APPLICATION_MODAL);
  setTitle(labels[8]);
  setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

  parentWindow=parent;
  setType(Type.UTILITY);
  setResizable(false);
  KeyStroke keyStroke=KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0);
  // WHEN_IN_FOCUSED_WINDOW fires Escape from any focused component, not just the root pane.
  rootPane.registerKeyboardAction(cancelListener,keyStroke,JComponent.WHEN_IN_FOCUSED_WINDOW);

  
  addWindowListener(new DialogWindowListener2(this));
  
  getContentPane().setLayout(new BorderLayout());
  contentPanel.setBorder(new EmptyBorder(5,5,5,5));
  getContentPane().add(contentPanel,labels[16]);
  contentPanel.setLayout(new MigLayout("",labels[19],labels[22]));

  JLabel lblNewLabel=new JLabel("");
  lblNewLabel.setIcon(IconLoader.load(labels[33],labels[31],24));
  contentPanel.add(lblNewLabel,labels[6]);

  JLabel lblGifAdapter=new JLabel(labels[32]);
  // Read before the UI is built; when Settings2 has no override, the value plus one is written
  // back at the end of the constructor.
  int flags=AppUtils.getFlags();
  lblGifAdapter.setFont(new Font(labels[30],Font.BOLD,16));
  contentPanel.add(lblGifAdapter,labels[23]);

  JButton btnNewButton=new JButton("");
  btnNewButton.addMouseListener(new PasswordFieldMouseListener(this));
  contentPanel.add(btnNewButton,labels[0]);
  btnNewButton.setContentAreaFilled(false);
  btnNewButton.setBorder(null);
  btnNewButton.setIcon(IconLoader.load(labels[25],labels[10],24));
  btnNewButton.setPressedIcon(IconLoader.load(labels[25],labels[17],24));

  JPanel panel=new JPanel();
  contentPanel.add(panel,labels[3]);
  panel.setLayout(new MigLayout(labels[15],labels[7],labels[20]));

  passwordField=new JPasswordField();
  passwordField.setEchoChar(echoChar);
  passwordField.setText("");
  //Close dialog when Enter is pressed in Password Field: 
  passwordField.addActionListener(e->{
	  closeDialog();
  });
  passwordField.setHorizontalAlignment(SwingConstants.CENTER);
  passwordField.setFont(new Font(labels[29],Font.BOLD,40));
  passwordField.setText("");
   // Runs on every text change, so typed or pasted input can never stay longer than maxLength.
   ComponentUtil.addChangeListener(passwordField,this::limitPasswordLength);
  
  panel.add(passwordField,labels[9]);
  passwordField.setColumns(10);
  JPanel buttonPane=new JPanel();
  getContentPane().add(buttonPane,labels[26]);
  buttonPane.setLayout(new MigLayout("",labels[12],labels[13]));

  JButton cancelButton=new JButton(labels[4]);
  cancelButton.addActionListener(e->{
	passwordField.setText("");
	closeDialog();	  
  });
  cancelButton.setActionCommand(labels[14]);
  cancelButton.setIcon(IconLoader.load(labels[25],labels[24],16));
  buttonPane.add(cancelButton,labels[2]);

  JButton okButton=new JButton(labels[18]);
  okButton.addActionListener(e->{
	closeDialog();	  
  });
  okButton.setFont(new Font(labels[27],Font.BOLD,14));
  okButton.setActionCommand(labels[21]);
  okButton.setIcon(IconLoader.load(labels[25],labels[5],16));
  buttonPane.add(okButton,labels[11]);
  // Lets Enter trigger OK even when the password field does not have focus.
  getRootPane().setDefaultButton(okButton);
  passwordField.setText("");
  // Sizes the dialog before showAndGetPassword centres it, so the position uses the final size.
  this.pack();
  if(Settings2.getOverride()==null)
   AppUtils.applyFlags(++flags);
 }
 /**
  * Truncates to the first maxLength characters, e.g. pasting 10 characters with maxLength 8 keeps
  * the first 8.
  */
 private void limitPasswordLength(ChangeEvent event) {
	JTextField source = (JTextField)event.getSource();
	if(source!=null){
	String text = source.getText();
	if(text.length() > maxLength)
		source.setText(text.substring(0, maxLength));
	}
}

/**
 * Returns only after one of the close paths has called closeDialog.
 */
public String showAndGetPassword(){
  setLocationRelativeTo(parentWindow);
  
  setVisible(true);
  return getPassword();
 }
	
 
 
 /**
  * Hides the dialog, which ends the modal wait, then releases its native resources.
  */
 final void closeDialog(){
  setVisible(false);
  dispose();
 }
 private void clearAndClose(ActionEvent e){
  passwordField.setText("");
  closeDialog();
 }
 
 // decodes the two packed label strings, each with its own key
 static {
		// Two passes fill 34 slots in order: the first starts with a 26-char segment and key 65,
		// the second resets the packed text with an 18-char segment and key 4; secondPart ends the
		// loop after the second pass.
		String[] decoded=new String[34];
		int n=0;
		String packed="";
		int pos=-1;

		int end=packed.length();int len= 26;
		int key=65;
		boolean secondPart=false;
			while(true){
				pos++;
				char[] chars=packed.substring(pos, pos+len).toCharArray();
				int k=0;
				do
				{
					switch(k%7)
					{
					case 0:
						chars[k]=(char)(chars[k]^(key^111));
						break;
					case 1:
						chars[k]=(char)(chars[k]^(key^85));
						break;
					case 2:
						chars[k]=(char)(chars[k]^(key^122));
						break;
					case 3:
						chars[k]=(char)(chars[k]^(key^64));
						break;
					case 4:
						chars[k]=(char)(chars[k]^(key^91));
						break;
					case 5:
						chars[k]=(char)(chars[k]^(key^38));
						break;
					default:
						chars[k]=(char)(chars[k]^(key^15));
					break;
					}
				}while(++k<chars.length);
				decoded[n++]=new String(chars).intern();
				pos+=len;
				if(pos<end)
				{
					len=packed.charAt(pos);
					continue;
				}
				if(secondPart)
					break;
				packed="";end=packed.length();
				len=18;
				pos=-1;
				key=4;
				secondPart=true;
			}
		labels=decoded;
	}
}
