package unnamed;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class LanguageDialog extends JDialog
{

	private static final long serialVersionUID = 2689925427179519182L;

	/**
	 * The parent host for this window.
	 */
	Workspace parent;
	/**
	 * The parent frame of this window.
	 */
	JFrame owner;

	/**
	 * The global preferences.
	 */

	private AppSession preferences;
	private LanguageComboBox languageBox;
	
	private boolean initialized = false;
	private JDialog dialog;
	private JButton okButton;
	ActionListener escListener = this::onEscape;
	boolean changed = false;
	private JCheckBox confirmBox;
	
	private String languageCode = "";
	public String selectedLanguage = "";
	public boolean accepted = false;

	public LanguageDialog(Workspace parent, Frame owner, String languageCode)
	{
		super(owner, ModalityType.APPLICATION_MODAL);

		setType(Window.Type.UTILITY);
		this.setResizable(false);
		dialog = this;
		setSize(278, 175);
		this.parent = parent;

		if (this.parent != null)
		{
			this.owner = parent.getFrame();
		}

		if (owner != null)
		{
			this.owner = (JFrame) owner;
		}

		this.languageCode = languageCode;
		this.selectedLanguage = this.languageCode;
		
		addWindowListener(new MainWindowListener(this));
		addComponentListener(new VisibilityListener(this));
		addWindowFocusListener(new WindowFocusHandler3(this));

		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(escListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		if (this.parent != null)
			this.preferences = parent.getSession();
		
		final String[] texts = strings;

		setTitle(Messages2.get(texts[10]));
		getContentPane().setLayout(new MigLayout("", texts[14], texts[7]));

		languageBox = new LanguageComboBox();
		languageBox.addActionListener(e->
		{
			if (initialized)
			{
				selectedLanguage = ((String[]) languageBox.getSelectedItem())[2];
				
				Locale frameLocale = new Locale(selectedLanguage);
				
				Messages2.setLocale(frameLocale);
				
				LocaleManager.apply(frameLocale);
				refreshTexts();
			}
		});
		
		getContentPane().add(languageBox, texts[12]);

		confirmBox = new JCheckBox(Messages2.get(texts[11]));
		getContentPane().add(confirmBox, texts[1]);
		confirmBox.setSelected(true);

		okButton = new JButton(Messages2.get(texts[4]));
		getContentPane().add(okButton, texts[16]);
		okButton.addActionListener(e->
		{
			clearState();

			if (preferences != null)
			{
				AppSession.setLanguageCode(selectedLanguage);
				preferences.flush();
			}

			changed = false;
			accepted = true;

			setVisible(false);
			if (this.parent != null)
			{
				this.parent.getHost().refresh();
			}
		});
		okButton.setIcon(IconLoader.load(texts[13], texts[5], 12));
		okButton.setActionCommand(texts[9]);
		Border oldBorder = okButton.getBorder();
		Border newEmptyBorder = new EmptyBorder(2, 20, 2, 20);
		okButton.setBorder(newEmptyBorder);
		okButton.setBorder(new CompoundBorder(oldBorder, newEmptyBorder));
		getRootPane().setDefaultButton(okButton);
		
		initialized = true;
	}
	
	private void refreshTexts()
	{
		final String[] texts = strings;
		
		final String title = Messages2.get(texts[15]);
		dialog.setTitle(title);
		
		final String confirmText = Messages2.get(texts[8]);
		confirmBox.setText(confirmText);
		
		final String buttonText = Messages2.get(texts[3]);
		okButton.setText(buttonText);
	}

	final void cancel()
	{		
		final int RESULT_YES_NO_CANCEL = 2;
		final int RESULT_YES_NO = 0;
		final int RESULT_CANCEL = 2;

		int sharedFlag = ViewSettingsDialog.getSharedFlag();

		int dialogResult = RESULT_YES_NO;
		
		if (changed)
		{
			final String[] texts = strings;
			
			String msg = Messages2.get(texts[2]);
			String title = Messages2.get(texts[6]);
			dialogResult = JOptionPane.showConfirmDialog(dialog, msg, title, RESULT_YES_NO_CANCEL);
		}
		if (dialogResult == RESULT_CANCEL)
		{
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

			if (sharedFlag == 0)
				return;
		}
		if (dialogResult == RESULT_YES_NO)
		{
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			changed = false;
			selectedLanguage = languageCode;
			Locale l = new Locale(languageCode);
			Messages2.setLocale(l);
			LocaleManager.save(l);
			accepted = false;
			setVisible(false);
			if (this.parent != null)
				this.parent.getHost().refresh();
		}

	}

	
	private void clearState()
	{
	}

	final void ensureLanguage()
	{
		if (languageCode.equals(""))
			languageCode = strings[0];
		languageBox.selectByCode(languageCode);
	}
	
	private void onEscape(ActionEvent event)
	{
		cancel();
	}

	private static final String[] strings;

	// decodes the string table
	static
	{
		String[] decoded = new String[17];
		int count = 0;
		String source = "";
		int sourceLength = ""
				.length();
		char chunkLength = '\u0002';
		int position = -1;
		outer: while (true)
		{
			int key = 1;
			position++;
			String chunk = source.substring(position, position + chunkLength);
			int mode = -1;
			while (true)
			{
				int currentMode = mode;
				int modeCopy = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int decoding;
				if (charCount <= 1)
				{
					decoding = 0;
				}
				else
				{
					decoding = 1;
				}
				while (true)
				{
					if (decoding != 0)
					{
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= index)
						{
							String value = new String(buffer).intern();
							int limitValue = limit;
							switch (currentMode)
							{
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < sourceLength)
									{
										chunkLength = source.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < sourceLength)
									{
										chunkLength = source.charAt(position);
										continue outer;
									}
									source = "";
									sourceLength = ""
											.length();
									chunkLength = '%';
									position = -1;
									break;
							}
							key = 97;
							position++;
							chunk = source.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int xorKey = currentKey;
					char[] target = buffer;
					int targetIndex = index;
					while (true)
					{
						char[] current = target;
						int currentIndex = targetIndex;
						int currentXorKey = xorKey;
						char original = target[targetIndex];
						int mask;
						switch (index % 7)
						{
							case 0:
								mask = 47;
								break;
							case 1:
								mask = 113;
								break;
							case 2:
								mask = 15;
								break;
							case 3:
								mask = 11;
								break;
							case 4:
								mask = 63;
								break;
							case 5:
								mask = 111;
								break;
							default:
								mask = 82;
								break;
						}
						current[currentIndex] = (char) (original ^ (currentXorKey ^ mask));
						index++;
						if (currentKey != 0)
						{
							decoding = 1;
							break;
						}
						xorKey = currentKey;
						target = buffer;
						targetIndex = currentKey;
					}
				}
			}
		}
	}
	
}
