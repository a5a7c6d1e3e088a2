/*
 * Builds a Swing panel that shows one measurement's label and detail text, along with an element
 * option combo, a checkbox and a length-unit combo. Each control calls `ThemeHost.settingsChanged`
 * when the user changes it. `showData` fills or hides the controls, and it raises the `updating`
 * flag around each programmatic selection so those changes are not reported back as edits.
 * `selectedValue`, `selectedUnit` and `isChecked` read back the current choices.
 */
package unnamed;

import annotations.NonNull;
import geometry.Point3;
import geometry.Point3f;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel4 extends JPanel {
  private JLabel titleLabel;
  private JLabel valueLabel;
  private JLabel detailLabel;
  private JLabel sideLabel;
  private JLabel heightLabel;
  private JComboBox<ElementData> optionCombo;
  private JCheckBox checkBox;
  private JLabel unitLabel;
  private JComboBox unitCombo;
  /**
   * When true, all three control listeners return without notifying the host, and `showData` does
   * nothing.
   */
  private boolean updating = false;

  /**
   * Three fixed entries; `model` wraps this array, so combo indices match array indices.
   */
  private final @NonNull ElementData[] options;
  private final @NonNull ComboBoxModel<ElementData> model;
  private ThemeHost listener;

  private static final String[] texts;

  // Unpacks the encoded UI strings: two packed parts, each a run of
  // length-prefixed chunks decoded with its own key.
  static {
    // Holds 18 entries, which the constructor reads by index for labels and layout constraints.
    String[] decoded = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\t';
    int key = 107;
    boolean secondPart = false;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 62;
            break;
          case 1:
            mask = 107;
            break;
          case 2:
            mask = 87;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 115;
            break;
          case 5:
            mask = 46;
            break;
          default:
            mask = 96;
            break;
        }
        // Each char is XORed with `key ^ mask`, with the mask chosen by the index mod 7.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
      } else if (!secondPart) {
        packed = "";
        packedLength = packed.length();
        chunkLength = '\b';
        key = 108;
        secondPart = true;
        pos = -1;
      } else {
        break;
      }
    }
    texts = decoded;
  }

  /**
   * Linear search returning the first option whose value matches; an unmatched value gives 0, so
   * the combo falls back to the first option.
   */
  private int indexOfValue(long value) {
    int i = 0;
    while (i < options.length)
      if (value != options[i].getValue())
        i++;
      else
        return i;
    return 0;
  }

  /**
   * Public so callers can also mute the listeners. While it is true, `showData` ignores its calls
   * as well.
   */
  public void setUpdating(boolean updating) {
    this.updating = updating;
  }

  public boolean isUpdating() {
    return updating;
  }

  public boolean isChecked() {
    return checkBox.isSelected();
  }

  public SettingsPanel4(@NonNull ThemeHost themeHost) {
    listener = themeHost;
    setLayout(new MigLayout("", texts[3], texts[7]));
    titleLabel = new JLabel(texts[15]);
    add(titleLabel, texts[16]);
    valueLabel = new JLabel(texts[0]);
    add(valueLabel, texts[8]);
    detailLabel = new JLabel(texts[10]);
    add(detailLabel, texts[9]);
    sideLabel = new JLabel(texts[6]);
    add(sideLabel, texts[12]);
    heightLabel = new JLabel(texts[13]);
    add(heightLabel, texts[1]);
    // Order: default element, then one from a `Point3`, then one from a `Point3f`; `selectedValue`
    // and `indexOfValue` rely on this order.
    options = new ElementData[3];
    options[0] = ElementData.createDefault();
    options[1] = ElementData.fromPoint3(new Point3());
    options[2] = ElementData.fromPoint3f(new Point3f());
    model = new DefaultComboBoxModel<>(options);
    optionCombo = new JComboBox<>(model);
    optionCombo.addActionListener(e -> {
      if (isUpdating())
        return;
      listener.settingsChanged();
    });
    add(optionCombo, texts[4]);
    checkBox = new JCheckBox(texts[11]);
    checkBox.addActionListener(e -> {
      if (isUpdating())
        return;
      listener.settingsChanged();
    });
    add(checkBox, texts[17]);
    unitLabel = new JLabel(texts[2]);
    add(unitLabel, texts[14]);
    unitCombo = new JComboBox<>();
    unitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
    // METRE is preselected before any listener is attached, so this selection sends no
    // notification.
    unitCombo.setSelectedItem(LengthUnit.METRE);
    unitCombo.addActionListener(e -> {
      if (isUpdating())
        return;
      listener.settingsChanged();
    });
    add(unitCombo, texts[5]);
    // Starts with every control hidden until a measurement is shown.
    showData(null);
  }

  public long selectedValue() {
    int i = optionCombo.getSelectedIndex();
    // A selected index of -1 means nothing is selected, and it is treated as option 0, matching
    // the fallback in `indexOfValue`.
    if (i == -1)
      i = 0;
    ElementData data = options[i];
    return data.getValue();
  }

  public LengthUnit selectedUnit() {
    // The raw combo holds only `LengthUnit` values, which makes the cast hold.
    return (LengthUnit) unitCombo.getSelectedItem();
  }

  public void showData(MeasurementData measurementData) {
    if (isUpdating())
      return;
    // A null measurement hides every control.
    if (measurementData == null) {
      titleLabel.setVisible(false);
      valueLabel.setVisible(false);
      detailLabel.setVisible(false);
      sideLabel.setVisible(false);
      heightLabel.setVisible(false);
      optionCombo.setVisible(false);
      checkBox.setVisible(false);
      unitLabel.setVisible(false);
      unitCombo.setVisible(false);
    } else {
      String measurementText = measurementData.getLabel(false);
      titleLabel.setVisible(true);
      valueLabel.setVisible(true);
      // A null label or detail shows as empty text rather than being passed to `setText`.
      if (measurementText == null)
        measurementText = "";
      valueLabel.setText(measurementText);
      detailLabel.setVisible(true);
      sideLabel.setVisible(true);
      String s = measurementData.getDetail();
      if (s == null)
        s = "";
      sideLabel.setText(s);
      Document2 document = measurementData.getDocument();
      // The option, checkbox and unit controls appear only when the measurement has a document;
      // the labels above them always appear.
      heightLabel.setVisible(document != null);
      optionCombo.setVisible(document != null);
      // Each programmatic selection is wrapped in the flag so that its listener does not report it
      // to the host as a user change.
      setUpdating(true);
      optionCombo.setSelectedIndex(indexOfValue(measurementData.getElementValue()));
      setUpdating(false);
      checkBox.setVisible(document != null);
      checkBox.setEnabled(true);
      setUpdating(true);
      checkBox.setSelected(measurementData.isChecked());
      setUpdating(false);
      unitLabel.setVisible(document != null);
      unitCombo.setVisible(document != null);
      checkBox.setEnabled(true);
      setUpdating(true);
      unitCombo.setSelectedItem(measurementData.getUnit());
      setUpdating(false);
    }
  }
}
