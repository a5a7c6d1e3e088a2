package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;

/**
 * EN:<br>
 * Modal dialog that sets minimum clearance (distances) from preset settings.
 * Apply button stays disabled until user makes first change.
 * <br><br>
 * RU:<br>
 * Модальный диалог, задающий минимальные зазоры (расстояния) из настроек пресета.<br>
 * Кнопка применить неактивна до первого изменения значения пользователем.
 */
public class ClearanceDialog extends JDialog
{
	private static final long serialVersionUID = 769709330882753689L;

	private int result = JOptionPane.CANCEL_OPTION;
	private transient @NonNull PresetStore settings;
	private boolean changed = false;
	private transient ActionListener escListener = this::onEscape;

	/**
	 * Creates dialog with header title and adds content.
	 *
	 * @param owner    parent window
	 * @param settings source and target for distance settings
	 */
	public ClearanceDialog(@Nullable2 Window owner, @NonNull PresetStore settings)
	{
		super(owner, Messages.format(strings[11]), ModalityType.APPLICATION_MODAL);
		this.settings = Objects.requireNonNull(settings);

		buildContent(settings);
		registerEscape();
		addWindowHandler();

		this.pack();
		this.setLocationRelativeTo(owner);
	}

	/**
	 * Adds the window listener.
	 */
	protected void addWindowHandler()
	{
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new ClearanceWindowListener(this));
	}

	/**
	 * Register Escape key in the dialog.
	 */
	protected void registerEscape()
	{
		KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(escListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Builds layout and creates sliders (distance setting in preset).
	 *
	 * @param settings preset settings
	 */
	protected void buildContent(PresetStore settings)
	{
		JPanel content = new JPanel();
		this.add(content);
		applyLayout(content);
		JSlider cValueSlider = addCentimeterSlider(content, settings);
		JSlider mmValueSlider = addMillimeterSlider(content, settings);
		JButton okButton = addOkButton(content);
		bindEnableOnChange(cValueSlider, okButton);
		bindEnableOnChange(mmValueSlider, okButton);
		bindApply(settings, cValueSlider, mmValueSlider, okButton);
	}

	/**
	 * Sets the layout of the content panel.
	 */
	protected void applyLayout(JPanel content)
	{
		final String[] texts = strings;
		content.setLayout(new LayoutBuilder(texts[10], texts[13], texts[6]).build());
	}

	/**
	 * Creates centimeter distance setting slider and attaches to dialog.
	 */
	protected JSlider addCentimeterSlider(JPanel content, PresetStore settings)
	{
		final String[] texts = strings;

		content.add(new JLabel(Messages.format(texts[7]) + texts[14]), texts[15]);
		JSlider cValueSlider = new JSlider(0, 150, 30);
		SliderFormatter.bind(cValueSlider, value->new Quantity<>(LengthUnit.CENTIMETER, value).convert(0));
		cValueSlider.setValue((int) (settings.getCentimeterValue() * 100f));
		content.add(cValueSlider, texts[3]);
		return cValueSlider;
	}

	/**
	 * Creates millimeter distance setting slider and attaches to dialog.
	 */
	protected JSlider addMillimeterSlider(JPanel content, PresetStore settings)
	{
		final String[] texts = strings;
		content.add(new JLabel(Messages.format(texts[5]) + texts[1]), texts[9]);
		JSlider mmValueSlider = new JSlider(0, 150, 30);
		SliderFormatter.bind(mmValueSlider, value->new Quantity<>(LengthUnit.MILLIMETER, value).convert(0));
		mmValueSlider.setValue((int) (settings.getMillimeterValue() * 1000.0f));
		content.add(mmValueSlider, texts[4]);
		return mmValueSlider;
	}

	/**
	 * Creates OK button and attaches to dialog.
	 */
	protected JButton addOkButton(JPanel content)
	{
		final String[] texts = strings;
		JButton okButton = new JButton(Messages.format((texts[2])));
		content.add(okButton, texts[12]);
		okButton.setEnabled(false);
		return okButton;
	}

	/**
	 * Binds enabling button when dialog state changes.
	 */
	protected void bindEnableOnChange(JSlider cValueSlider, JButton okButton)
	{
		cValueSlider.addChangeListener(e->{
			okButton.setEnabled(true);
			changed = true;
		});
	}

	/**
	 * Binds apply button to set settings value from dialog sliders.
	 */
	protected void bindApply(PresetStore settings, JSlider cValueSlider, JSlider mmValueSlider, JButton okButton)
	{
		okButton.addActionListener(e->{
			int value = cValueSlider.getValue();
			settings.setCentimeterValue(new Quantity(LengthUnit.CENTIMETER, value).convertTo(LengthUnit.METRE).floatValue(), false);
			settings.setMillimeterValue(new Quantity(LengthUnit.MILLIMETER, mmValueSlider.getValue()).convertTo(LengthUnit.METRE).floatValue(), null, true);
			okButton.setEnabled(false);
			changed = false;
			result = JOptionPane.OK_OPTION;
		});
	}

	/**
	 * Checks the state of the dialog before closing.
	 */
	final void onCloseRequest()
	{
		final String[] texts = strings;
		int dialogResult = JOptionPane.YES_OPTION;
		if (changed)
			dialogResult = JOptionPane.showConfirmDialog(this, Messages2.get(texts[0]), Messages2.get(texts[8]),
			                                             JOptionPane.OK_CANCEL_OPTION);
		if (dialogResult == JOptionPane.YES_OPTION)
			closeDialog();
	}

	/**
	 * Shows the modal dialog for the clearance settings.
	 *
	 * @param owner    parent window
	 * @param settings settings to modify, {@code null} to skip dialog
	 * @return {@code true} for success result, {@code false} otherwise.
	 */
	public static boolean showCollisionWarning(@Nullable2 Window owner, @Nullable2 PresetStore settings)
	{
		// feature disabled
		if (!FeatureFlags.COLLISION.isEnabled())
			return false;
		// invalid preset
		if (settings == null)
			return false;
		if (new ClearanceDialog(owner, settings).showModal() == JOptionPane.OK_OPTION)
			return true;
		return false;
	}

	/**
	 * Shows this dialog as modal and returns result.
	 *
	 * @return the dialog result
	 */
	public int showModal()
	{
		this.setVisible(true);
		return result;
	}

	/**
	 * Disposes this dialog.
	 */
	public void closeDialog()
	{
		this.setVisible(false);
		this.dispose();
	}

	private void onEscape(ActionEvent event)
	{
		onCloseRequest();
	}

	private static final String[] strings;

	// decodes the string table
	static
	{
		String[] decoded = new String[16];
		int count = 0;
		String source = "";
		int sourceLength = ""
				.length();
		char chunkLength = '\u001b';
		int position = -1;
		outer: while (true)
		{
			int key = 111;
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
									sourceLength = "".length();
									chunkLength = '\u0005';
									position = -1;
									break;
							}
							key = 46;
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
								mask = 39;
								break;
							case 1:
								mask = 32;
								break;
							case 2:
								mask = 46;
								break;
							case 3:
								mask = 5;
								break;
							case 4:
								mask = 20;
								break;
							case 5:
								mask = 27;
								break;
							default:
								mask = 80;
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
