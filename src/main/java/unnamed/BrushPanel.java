package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * The panel for choosing brush settings (color and size).
 */
public class BrushPanel extends JPanel
{
	/**
	 * SVUID. 
	 */
	private static final long serialVersionUID = -6616527905946889856L;

	/**
	 * The brush settings being managed.
	 */
	private AppContext3 settings;

	/**
	 * Current brush values.
	 * <p>
	 * When the size, spacing or enabled flag change, {@link #brush} will be updated with the new values.
	 */
	private PresetValues brush = new PresetValues();

	/**
	 * Selection for the current brush preset.
	 */
	private PresetSelection presetSelection = new PresetSelection();

	/**
	 * Button shows brush color and can be clicked, which will show a color selection dialog.
	 */
	private JButton colorButton;

	/**
	 * Brush size slider.
	 */
	private JSlider sizeSlider;

	/**
	 * Brush spacing slider.
	 */
	private JSlider spacingSlider;

	/**
	 * Checkbox that indicates enabled/disabled.
	 */
	private JCheckBox enabledCheck;

	/**
	 * Combo containing all brush presets.
	 */
	private JComboBox<BrushPreset> presetCombo;

	/**
	 * Color chooser.
	 */
	private JColorChooser colorChooser;

	/**
	 * Flag to prevent recursive updates.
	 */
	private boolean updating = false;

	/**
	 * Maximum brush spacing.
	 */
	public static final int MAX_SPACING = 50;

	/**
	 * The scale applied to strength values.
	 */
	public static final double STRENGTH_SCALE = 0.2;

	/**
	 * Built-in brush sizes.
	 */
	private List<BrushPreset> presets = CollectionUtils.listOf(brush, PresetSize.SMALL, PresetSize.MEDIUM, PresetSize.POWERFUL);

	private static final String[] strings;
	static {
		// Two packed blocks; each part is preceded by its length and XOR-masked
		String[] decoded = new String[30];
		int decodedIndex = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u001e';
		int xor = 69;
		boolean lastBlock = false;
		int i = -1;
		while (true) {
			i++;
			char[] chars = packed.substring(i, i + partLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0:
						mask = 48;
						break;
					case 1:
						mask = 118;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 48;
						break;
					case 4:
						mask = 100;
						break;
					case 5:
						mask = 91;
						break;
					default:
						mask = 60;
						break;
				}
				chars[k] = (char) (chars[k] ^ (xor ^ mask));
				k++;
			} while (k < chars.length);
			decoded[decodedIndex++] = new String(chars).intern();
			if ((i += partLength) < packedLength) {
				partLength = packed.charAt(i);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '6';
			i = -1;
			xor = 49;
			lastBlock = true;
		}
		strings = decoded;
	}
	/**
	 * Constructor
	 *
	 * @param workspace - workspace instance
	 */
	public BrushPanel (Workspace workspace)
	{
		super();
		settings = workspace.getBrushSettings();
		setLayout(new Layout().withLayout(strings[15]).withColumns(strings[4]).withRows(strings[27]).build());
		add(createColorPanel());
		add(createBrushPanel());
		loadSettings();
	}

	private JPanel createColorPanel()
	{
		ActionListener okListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				final var lastColor = colorChooser.getColor();
				if(lastColor != null)
				{
					setColor(lastColor, true);
				}
			}
		};

		ActionListener cancelListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Log.log.info(strings[1]);
			}
		};

		var colorPanel = new JPanel();
		colorPanel.setLayout(new Layout().withLayout(strings[6]).withColumns(strings[19]).withRows(strings[7]).build());
		final var lblColor = new JLabel(Messages2.getString(strings[29]));
		lblColor.setToolTipText(Messages2.getString(strings[18]));
		colorPanel.add(lblColor);
		colorChooser = ViewSettingsDialog.createFilteredColorChooser();

		colorButton = new JButton();
		colorButton.setPreferredSize(new Dimension(60, 25));
		colorButton.setToolTipText(Messages2.getString(strings[10]));
		colorButton.setVisible(true);
		colorButton.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.BLACK));
		colorButton.setMargin(new Insets(0, 0, 0, 0));
		colorButton.setFocusPainted(false);
		final Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
		colorButton.setCursor(cursor);
		colorButton.addActionListener(actionEvent -> {
			final var dialog = JColorChooser.createDialog(this, Messages2.getString(strings[22]), true, colorChooser, okListener, cancelListener);
			dialog.setVisible(true);
		});
		colorPanel.add(colorButton);

		return colorPanel;
	}


	private JPanel createBrushPanel()
	{
		var brushPanel = new JPanel();
		brushPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.getString(strings[11]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		brushPanel.setLayout(new MigLayout("", strings[13], strings[26]));
		final JLabel lblPreset = new JLabel(Messages2.getString(strings[2]));
		lblPreset.setHorizontalAlignment(SwingConstants.LEFT);
		brushPanel.add(lblPreset, strings[5]);

		presetCombo = new JComboBox<>(new DefaultComboBoxModel<BrushPreset>(new Vector<>(this.presets)));
		brushPanel.add(presetCombo, strings[17]);
		final var currentPreset = new PresetValues(settings.getSpacing(), (int) (settings.getBrushSize() * 100f), settings.isEnabled());
		final BrushPreset nearestPreset = currentPreset.getMatchingPreset();
		presetSelection.select(nearestPreset);

		presetCombo.setSelectedItem(nearestPreset);

		presetCombo.addActionListener(this::onPresetChanged);

		final JLabel lblSize = new JLabel(Messages2.getString(strings[12]));
		lblSize.setToolTipText(Messages2.getString(strings[28]));
		lblSize.setHorizontalAlignment(SwingConstants.LEFT);
		brushPanel.add(lblSize, strings[21]);

		sizeSlider = new JSlider(-100, 100);
		sizeSlider.setValue(0);
		SliderFormatter.install(sizeSlider, value -> {
			return String.format(strings[25], value);
		});
		sizeSlider.addChangeListener((ChangeEvent event) -> setSize(sizeSlider.getValue(), true));

		brushPanel.add(sizeSlider, strings[9]);
		final JLabel lblSpacing = new JLabel(Messages2.getString(strings[23]));
		brushPanel.add(lblSpacing, strings[24]);

		spacingSlider = new JSlider(2, MAX_SPACING);
		SliderFormatter.install(spacingSlider, value -> String.format(strings[3], value));
		spacingSlider.addChangeListener(event -> {
			setSpacing(spacingSlider.getValue(), true);
		});
		spacingSlider.setToolTipText(Messages2.getString(strings[16]));
		brushPanel.add(spacingSlider, strings[8]);

		enabledCheck = new JCheckBox(Messages2.getString(strings[14]), settings.isEnabled());
		enabledCheck.addActionListener(event -> {
			setEnabled(enabledCheck.isSelected(), true);
		});
		brushPanel.add(enabledCheck, strings[0]);
		return brushPanel;
	}

	private void onPresetChanged(ActionEvent event)
	{
		var preset = presetCombo.getItemAt(presetCombo.getSelectedIndex());
		applyPreset(preset);
	}
	private void applyPreset(BrushPreset preset)
	{
		if(updating) return;
		setSize(preset.getSize(), true);
		setStrength(preset.getStrength(), true);
		setSpacing(preset.getSpacing(), true);
	}

	/**
	 * Sets the new brush size.
	 * @param percent - percentage of size
	 * @param notify - if true, notify parent component
	 */
	private void setSize(int percent, boolean notify)
	{
		if(updating) return;
		updating = true;

		final float brushSize = percent / 100.0f;
		brush.setSize(percent);
		sizeSlider.setValue(percent);

		if (notify)
		{
			presetCombo.setSelectedItem(brush.getMatchingPreset());
		}
		settings.setBrushSize(brushSize, notify);

		updating = false;
	}

	private void setStrength(double value, boolean notify)
	{
		if(updating) return;
		updating = true;
		double strength = value * STRENGTH_SCALE;
		settings.setStrength(strength, notify);
		updating = false;
	}

	/**
	 * Sets the new color.
	 * @param color - color value
	 * @param notify - if true, notify parent component
	 */
	private void setColor(Color color, boolean notify)
	{
		colorButton.setBackground(color);
		if(updating) return;
		updating = true;

		settings.setColor(color, notify);
		updating = false;

	}
	public static boolean checkArgs(String[] args)
	{
		return false;
	}

	/**
	 * Sets the brush spacing.
	 * @param spacing - spacing
	 * @param notify - if true, notify the parent component
	 */
	private void setSpacing(double spacing, boolean notify)
	{
		if(updating) return;
		updating = true;

		brush.setSpacing((int)spacing);
		spacingSlider.setValue((int)spacing);

		if (notify)
		{
			presetCombo.setSelectedItem(brush.getMatchingPreset());
		}
		settings.setSpacing(spacing, notify);
		updating = false;
	}

	/**
	 * Sets to enabled or disabled.
	 * @param enabled - enabled
	 * @param notify - if true, notify the parent component
	 */
	private void setEnabled(boolean enabled, boolean notify)
	{
		if(updating) return;
		updating = true;
		brush.setEnabled(enabled);
		enabledCheck.setSelected(enabled);
		if (notify)
		{
			presetCombo.setSelectedItem(brush.getMatchingPreset());
		}
		settings.setEnabled(enabled ? 1 : 0, notify);
		updating = false;
	}

	/**
	 * Loads the current brush settings into this panel.
	 */
	public void loadSettings()
	{
		try
		{
			updating = true;
			double defaultStrength = 0;
			defaultStrength = (Double) settings.getConfig().getValue(strings[20]);
			settings.setStrength(defaultStrength, false);
			setColor(settings.getColor(), false);
			setSpacing(settings.getSpacing(), false);
			setEnabled(settings.isEnabled(), false);
		}
		catch (Exception ex)
		{
			Log.log.debug(Log.formatException(ex));
		}
		finally
		{
			updating = false;
		}
		updateFromSettings();
	}

	/**
	 * Update panel with the current brush settings.
	 */
	private void updateFromSettings()
	{
		if(updating) return;
		updating = true;
		try
		{
			if (sizeSlider != null)
			{
				int brushSizePercent = (int) (settings.getBrushSize() * 100.0) ;

				sizeSlider.setValue(brushSizePercent);

				final Color color = settings.getColor();
				colorButton.setBackground(color);

				final int spacing = (int) Math.round(settings.getSpacing());
				spacingSlider.setValue(spacing);

				final Boolean enabled = settings.isEnabled();
				enabledCheck.setSelected(enabled);
			}
		}
		finally
		{
			updating = false;
		}
	}


	/**
	 * Maps a slider index to a fraction; in legacy curve mode the fraction is squared.
	 *
	 * @param sliderMax - the maximum slider value
	 * @param spring - the slider index to convert
	 * @return fraction value for the provided index
	 */
	private double computeFraction(int sliderMax, int spring) {
		if (CurveMode.LEGACY == BrushCurves.getMode()) {
			double f = (double)(spring - 1) / (sliderMax - 1);
			double b = 0.0;
			return b + f*f*(1.0 - b);
		} else {
			return (double)(spring - 1) / (sliderMax - 1);
		}
	}

	/**
	 * Converts a fraction back to its slider index.
	 *
	 * @param sliderMax - the maximum slider value
	 * @param fraction - the fraction value, as returned from computeFraction()
	 * @return value
	 */
	private int toIndex(int sliderMax, double fraction) {
		if (BrushCurves.getMode() == CurveMode.LEGACY) {
			double b = 0.0;
			return 1 + (int)CollectionUtils.clamp(Math.sqrt((fraction - b)/(1.0 - b))*sliderMax, 0.0, 99.0);
		} else {
			int v = (int)(1 + fraction * (sliderMax - 1));
			if (v < 1) {
				v = 1;
			}
			if (v > sliderMax) {
				v = sliderMax;
			}
			return v;
		}
	}
}
