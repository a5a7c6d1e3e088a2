/*
 * Shows a modal dialog that saves a given image: the user picks a destination path and PNG or JPG
 * format, and OK writes the image and reports the new file to the owning window. A static
 * initializer fills the texts array, which supplies every caption and layout constraint; class
 * initialization finishes before any constructor runs, so texts is always ready for the
 * constructor. When the chosen path is a folder, the OK handler builds a numbered file name inside
 * it. Every way out (Escape, Cancel, closing the window, a successful save) goes through
 * setVisible(false), which unregisters the dialog from the window registry and hides it without
 * disposing it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Key handling: ESCAPE closes dialog
 */
@Deprecated
public class ImageSaveDialog extends JDialog implements KeyHandler {

	/**
	 * Assigned only once, as texts[4], on the single path that leaves the initializer loop; being
	 * final, it can get no other assignment.
	 */
	protected static final String baseKey;

    // Decodes the UI strings into texts
    static {
        // Twenty slots, matching the highest index used below, texts[19].
        String[] strings = new String[20];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        // step holds the length of the next chunk; pos starts at -1 so the pos++ at the top of
        // each pass lands on the first character after a length character.
        char step = '%';
        int pos = -1;
        l1: while (true) {
            int seed = 21;
            pos++;
            // Each chunk is the step characters after pos; once it is stored, pos moves past the
            // chunk onto the next length character.
            String chunk = source.substring(pos, pos + step);
            int mode = -1;
            while (true) {
                int mode2 = mode;
                int tmp = mode;
                char[] chars = chunk.toCharArray();
                int len = chars.length;
                int k = 0;
                int len2 = len;
                char[] buf = chars;
                int mask = seed;
                int more;
                if (len <= 1)
                    more = 0;
                else
                    more = 1;
                while (true) {
                    if (more != 0) {
                        int limit = len2;
                        char[] buf2 = buf;
                        int index2 = mask;
                        len2 = limit;
                        // When k reaches the chunk length, every character has been transformed,
                        // and the result is interned as one entry.
                        if (limit <= k) {
                            String piece = new String(buf).intern();
                            tmp = len2;
                            // mode2 is -1 while the first source is read and 0 while the second is
                            // read; the two branches differ only in what happens when their source
                            // runs out.
                            switch (mode2) {
                            case 0:
                                strings[index++] = piece;
                                pos += step;
                                if (pos < sourceLength) {
                                    step = source.charAt(pos);
                                    break;
                                } else {
                                    // Reached only when the second source runs out, so texts is
                                    // published with every entry in place.
                                    texts = strings;
                                }
                                baseKey = ImageSaveDialog.texts[4];
                                break l1;
                            default:
                                strings[index++] = piece;
                                pos += step;
                                if (pos < sourceLength) {
                                    step = source.charAt(pos);
                                    continue l1;
                                } else {
                                    // The first source is used up, so the loop switches to the
                                    // second source, which uses step 16 and seed 67.
                                    source = "";
                                    sourceLength = "".length();
                                    step = '\u0010';// 0x10
                                    pos = -1;
                                }
                                break;
                            }
                            seed = 67;
                            pos++;
                            chunk = source.substring(pos, pos + step);
                            mode = 0;
                            break;
                        }
                        more = 0;
                    } else {
                        int limit2 = mask;
                        char[] buf3 = buf;
                        int index3 = k;
                        while (true) {
                            char[] out = buf3;
                            int pos2 = index3;
                            int xorVal = limit2;
                            char ch = buf3[index3];
                            int xorKey;
                            // The key cycles through seven values by position and is XORed with
                            // the seed: for example, character k=3 of a seed-21 chunk is XORed
                            // with 21^3 = 22.
                            switch (k % 7) {
                            case 0:
                                xorKey = 75;
                                break;
                            case 1:
                                xorKey = 18;
                                break;
                            case 2:
                                xorKey = 126;
                                break;
                            case 3:
                                xorKey = 3;
                                break;
                            case 4:
                                xorKey = 39;
                                break;
                            case 5:
                                xorKey = 81;
                                break;
                            default:
                                xorKey = 31;
                                break;
                            }
                            out[pos2] = (char) (ch ^ (xorVal ^ xorKey));
                            k++;
                            // mask is the seed (21 or 67) and is never zero, so each pass
                            // transforms one character and then goes back to the length check.
                            if (mask != 0) {
                                more = 1;
                                break;
                            }
                            limit2 = mask;
                            buf3 = buf;
                            index3 = mask;
                        }
                    }
                }
            }
        }
    }
    
	private final JPanel contentPanel = new JPanel();
	
	private final ButtonGroup formatGroup = new ButtonGroup();
	private PathChooserPanel2 pathPanel;
	private MainWindow owner;
	/**
	 * Routed through dismiss and setVisible(false), so Escape also unregisters the dialog.
	 */
	ActionListener escapeAction = e -> dismiss();
	private AppContext3 windowRegistry;
	
	 private static final String[] texts;

	public ImageSaveDialog(MainWindow owner, BufferedImage image, AppContext3 wr) {
		super(owner);
		String[] flags = MainWindow.getFlags();
		setModal(true);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// Closing hides the dialog instead of disposing it, so the same instance can be shown
		// again.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW lets Escape work whichever component inside the dialog has focus.
		rootPane.registerKeyboardAction(escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setBounds(100, 100, 450, 247);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// The texts entries serve as layout constraints, so their index positions must stay in
		// step with the initializer's output order.
		getContentPane().add(contentPanel, texts[13]);
		contentPanel.setLayout(new MigLayout("", texts[9], texts[11]));
		this.windowRegistry=wr;
		this.owner=owner;

		
		JPanel panel = new JPanel();
		pathPanel = new PathChooserPanel2(panel, null, null, texts[10], texts[3], texts[0], false, false, true);
		contentPanel.add(pathPanel, texts[2]);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new LineBorder(Color.LIGHT_GRAY));
		contentPanel.add(panel_1, texts[16]);
		panel_1.setLayout(new MigLayout("", texts[18], texts[12]));
		
		JLabel lblNewLabel = new JLabel(texts[6]);
		panel_1.add(lblNewLabel, texts[17]);
		
		JRadioButton rdbtnNewRadioButton = new JRadioButton(ImageFormat.PNG.toString());
    		rdbtnNewRadioButton.setActionCommand(ImageFormat.PNG.toString());
    		formatGroup.add(rdbtnNewRadioButton);
		// PNG starts selected, and a ButtonGroup keeps one button selected, so getSelection in the
		// OK handler is never null.
		rdbtnNewRadioButton.setSelected(true);
		panel_1.add(rdbtnNewRadioButton, texts[5]);
		
		JRadioButton jpgButton = new JRadioButton(ImageFormat.JPG.toString());
		jpgButton.setActionCommand(ImageFormat.JPG.toString());
		formatGroup.add(jpgButton);
		panel_1.add(jpgButton, texts[1]);

	
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, texts[7]);
	
		JButton cancelButton = new JButton(texts[14]);
		cancelButton.addActionListener(e -> setVisible(false));
		buttonPane.add(cancelButton);
	

		
		JButton okButton = new JButton(texts[19]);
		okButton.addActionListener(e->{
			// The action commands are the format names, so fromName maps the selected button back
			// to its ImageFormat.
			ImageFormat f = ImageFormat.fromName(formatGroup.getSelection().getActionCommand());
			Path folder = pathPanel.getPath();
			
			File f2=folder.toFile();
			// a folder was chosen: pick the first file name that does not exist yet
			if(f2.isDirectory()) {
				int cnt = 0;
				// The first try has no number suffix; each later try uses the next count, so if
				// the plain name and the name with 1 already exist, the name with 2 is chosen.
				String num =cnt==0 ? "" : (cnt+"");
				do {
					Path filePath = folder.resolve(texts[8]+num+f.getExtension());
					f2=filePath.toFile();
					num = ++cnt+"";
				}while(f2.exists());
			}
			
			// If the path is not a directory, it is used as the target file exactly as entered.
			saveImage(image, f2, f);
		});

		
		buttonPane.add(okButton);
		// Enter triggers OK anywhere in the dialog.
		getRootPane().setDefaultButton(okButton);
		if (flags == null) {
			FlowState.set(new int[4]);
		}
	}

	   @Override
	   public boolean consumeKey(KeyEvent e) {
	      return true;
	   }
	   
	   public void saveImage(BufferedImage image, File f2, ImageFormat f) {
			// On a failed write the error is logged and the dialog stays open, so the user can
			// change the path or format and try again.
			if(!ImageUtil.write(image, f2, f)) {
				AppLogger.log.error(texts[15]);
				return;
			}

		
		// The owner learns about the file only after a successful write, then redraws.
		owner.addFile(f2.toPath());
		
		owner.refresh();
		setVisible(false);
	}

	@Override
	public void setVisible(boolean visible) {
		String[] flags = MainWindow.getFlags();
		if (visible) {
			// Centred on the owner each time it opens; because the dialog is modal,
			// super.setVisible(true) blocks until it is hidden.
			setLocationRelativeTo(this.owner);
			windowRegistry.register(this);
			if (flags == null) {
				windowRegistry.unregister(this);
			}
		} else {
			// Hiding always unregisters, whichever way the dialog is closed.
			windowRegistry.unregister(this);
		}
		super.setVisible(visible);
	}
	
	private void dismiss() {
		setVisible(false);
	}
}
