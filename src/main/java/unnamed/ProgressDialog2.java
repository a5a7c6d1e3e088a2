/*
 * Undecorated dialog that shows a message label above an indeterminate progress bar, laid out with
 * GroupLayout and centred on its parent. The caller decides when to show and hide it, since window
 * close requests do nothing. Its title and message come from the static labels array.
 */
package unnamed;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressDialog2 extends javax.swing.JDialog
{
	private static final long	serialVersionUID	= 1L;
	private JLabel	messageLabel;
	private JProgressBar	progressBar;
	private static final String[]	labels;

	public ProgressDialog2(java.awt.Frame parent, boolean modal)
	{
		super(parent, modal);
		buildLayout();
		// Runs after pack in buildLayout, so centring uses the final size.
		this.setLocationRelativeTo(parent);
	}



	private void buildLayout()
	{
		progressBar = new JProgressBar();
		messageLabel = new JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle(labels[1]);
		setResizable(false);

		// Remove Title and Window decoration
		setUndecorated(true);
		// The later call replaces DISPOSE_ON_CLOSE, so close requests do nothing and only the
		// caller can close it.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		progressBar.setIndeterminate(true);

		messageLabel.setText(labels[0]);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontally the bar is a fixed 352 px, pushed right by a flexible gap, while the label
		// starts 155 px from the left edge.
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 352, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap()).addGroup(layout
								.createSequentialGroup().addGap(155, 155, 155).addComponent(messageLabel).addContainerGap()));
		// Vertically: a 19 px gap, the label, an 18 px gap, then a 25 px bar and a container gap.
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
						.addGap(19, 19, 19).addComponent(messageLabel).addGap(18, 18, 18).addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap()));

		pack();
	}
	// decodes the packed label strings
	static {
		// Each segment is XORed with key 91 ^ a constant picked by position mod 7; the first is 13
		// chars, later lengths come from the char that follows.
		String[] decoded=new String[2];
		int n=0;
		String packed="";
		int pos=-1;
		int end=packed.length();
		int len=13;
		int key=91;
			do{
				pos++;
				char[] chars=packed.substring(pos, pos +len).toCharArray();
				int x=0;
				do{
					switch(x%7){
					case 0:
						chars[x]=(char)(chars[x] ^ (key ^ 85));
						break;
					case 1:
						chars[x]=(char)(chars[x] ^ (key ^ 121));
						break;
					case 2:
						chars[x]=(char)(chars[x] ^ (key ^ 62));
						break;
					case 3:
						chars[x]=(char)(chars[x] ^ (key ^ 93));
						break;
					case 4:
						chars[x]=(char)(chars[x] ^ (key ^ 62));
						break;
					case 5:
						chars[x]=(char)(chars[x] ^ (key ^ 109));
						break;
					default:
						chars[x]=(char)(chars[x] ^ (key ^ 95));
						break;
					}
				}while(++x < chars.length);
				decoded[n++]=new String(chars).intern();
				pos+=len;
				if(pos>=end)
					break;
				len=packed.charAt(pos);
			} while(true);
		labels=decoded;
	}
}
