/*
 * Modal Swing dialog that edits an EffectStyle for one PatchMode and applies it through
 * OptionStore. The constructor builds every control, then loads the stored style for the mode
 * through setSettings, which copies style values into the controls. commitInput copies them back,
 * checking the two text fields and asking for confirmation. The OK button commits, applies the
 * style, sets result to 0 and hides; showPatchDialog reads that result and applies the style again
 * without persistence. The state field decides which buttons updateEnabledState allows, the radio
 * selection decides which fields updateFieldStates enables, and all labels, constraints and
 * formats come from the static STRINGS table.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class PatchOptionsDialog extends JDialog {
   private static final long serialVersionUID = 1L;
   /**
    * Filled once by the static initializer; entries are read by fixed index across the class as
    * Messages keys, MigLayout constraints and format patterns.
    */
   private static final String[] STRINGS;
   /**
    * Working copy edited by the dialog; setSettings replaces it whole, while the color listener
    * and commitInput change it in place.
    */
   private EffectStyle settings;
   private JColorChooser colorChooser;
   private JButton primaryColorButton;
   private JButton secondaryColorButton;
   /**
    * 0 sends the next confirmed chooser color to the primary color and any other value to the
    * secondary; each color button sets it just before opening the chooser.
    */
   private int colorTarget;
   private final ButtonGroup modeGroup;

   /**
    * Stays 2 unless OK succeeds and sets it to 0; showAndGetResult returns it once the modal
    * dialog hides, and showPatchDialog treats only 0 as acceptance.
    */
   private int result;
   private PatchMode mode;
   private JSlider strengthSlider;
   private JRadioButton disabledRadio;
   private JRadioButton patchRadio;
   private JRadioButton hqRadio;
   private JRadioButton augmentRadio;
   private JTextField percentField;
   private JLabel percentLabel;
   private JTextField fractionField;
   private JLabel fractionLabel;
   private RangeSlider offsetSlider;
   private RangeSlider scaleSlider;
   private RangeSlider blendSlider;
   private JSlider modeSlider;
   private JTextArea infoArea;
   private JLabel statusLabel;
   /**
    * Compared with 0, 1 and 2: 0 enables everything, 1 disables OK and allows the remove button to
    * cancel a flatten, 2 disables remove.
    */
   private int state;
   private JButton okButton;
   private JButton removeButton;
   private JButton resetButton;
   private String okText;
   private String removeText;
   /**
    * Shared OptionStore captured at construction; supplies the target count, source info and the
    * persistence flag used on OK.
    */
   private OptionStore manager;

   static {
      // Decodes the string table: length-prefixed parts, each character XOR-masked by its position
      String[] decoded = new String[84];
      // Next free slot in decoded; each finished part is stored here in order.
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char partLength = '#';
      // Block key; it is combined with the per-position mask below.
      int key = 96;
      boolean lastBlock = false;
      int index = -1;

      while (true) {
         index++;
         // A part starts just after its length character, since index was moved past that
         // character by the increment above.
         char[] chars = data.substring(index, index + partLength).toCharArray();
         int charIndex = 0;

         do {
            int mask;
            // The mask repeats every seven characters, so positions 0 and 7 of a part use the same
            // mask.
            switch (charIndex % 7) {
            case 0:
               mask = 7;
               break;
            case 1:
               mask = 36;
               break;
            case 2:
               mask = 113;
               break;
            case 3:
               mask = 44;
               break;
            case 4:
               mask = 37;
               break;
            case 5:
               mask = 106;
               break;
            default:
               mask = 22;
            }

            // XOR with key ^ mask; applying the same XOR twice gives back the input.
            chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
            charIndex++;
         } while (charIndex < chars.length);

         decoded[count++] = new String(chars).intern();
         index += partLength;
         // While data remains, the character at index is read as the next part's length by its
         // code value.
         if (index < dataLength) {
            partLength = data.charAt(index);
            continue;
         }

         // When the first block runs out, the loop switches once to the second block with its own
         // key and first length; lastBlock ends the loop when that block runs out too.
         if (lastBlock) {
            break;
         }

         lastBlock = true;
         data = "";
         dataLength = "".length();
         partLength = '\u0015';
         key = 41;
         index = -1;
      }

      STRINGS = decoded;
   }

   public PatchOptionsDialog(Window window, PatchMode mode) {
      // The title is the mode label followed by a localized suffix; APPLICATION_MODAL makes
      // setVisible(true) block the caller until the dialog hides.
      super(window, (new StringBuilder(String.valueOf(mode.getLabel()))).append(Messages.get(STRINGS[7], new Object[0])).toString(), Dialog.ModalityType.APPLICATION_MODAL);
      this.settings = null;
      this.modeGroup = new ButtonGroup();
      // 2 is the not-accepted default.
      this.result = 2;
      // Replaced by the mode argument two lines below.
      this.mode = PatchMode.VIRTUAL;
      this.state = 0;
      this.mode = mode;
      this.manager = OptionStore.getInstance();
      this.okText = Messages.get(STRINGS[55], new Object[0]);
      this.removeText = Messages.get(STRINGS[12], new Object[0]);
      // One chooser is shared by both color buttons, so it reopens on the last color picked; the
      // empty panel takes the place of the default preview.
      this.colorChooser = new JColorChooser();
      this.colorChooser.setPreviewPanel(new JPanel());
      this.getContentPane().setLayout(new MigLayout("", STRINGS[43], STRINGS[69]));
      // All controls must exist before setSettings runs, since it writes into each of them.
      this.addInfoArea();
      this.addStrengthControls();
      this.addPercentControls();
      this.addModeRadios();
      this.addColorButtons();
      this.addScaleSlider();
      this.addBlendSlider();
      this.addModeSlider();
      this.addOffsetSlider();
      this.addActionButtons();
      this.pack();
      this.setLocationRelativeTo(window);
      // Loads the stored style for this mode; setSettings ends in updateInfo, whose info text
      // showInfo on the next line replaces whenever describeSource returns text.
      this.setSettings(new EffectStyle(AppPaths.getInstance().settingsFor(this.mode)));
      this.showInfo();
      // Runs last so enable flags match state and mode after all values are loaded.
      this.updateEnabledState();
   }

   private void addStrengthControls() {
      String[] strings = STRINGS;
      String tooltip = Messages.get(strings[60], new Object[0]);
      this.statusLabel = new JLabel((new StringBuilder(String.valueOf(Messages.get(strings[0], new Object[0])))).append("").toString());
      this.getContentPane().add(this.statusLabel, strings[46]);
      this.statusLabel.setToolTipText(tooltip);
      // Range 1 to 128; the value 0 set next is clamped by the slider model to the minimum, 1.
      this.strengthSlider = new JSlider(1, 128);
      this.strengthSlider.setToolTipText(tooltip);
      this.strengthSlider.setValue(0);
      this.getContentPane().add(this.strengthSlider, strings[66]);
      // The value label shows the raw slider value followed by a fixed suffix.
      SliderBinder.bindValueLabel(this.strengthSlider, value -> (new StringBuilder()).append(value).append(STRINGS[35]).toString());
      this.strengthSlider.addChangeListener(new StrengthListener(this));
   }

   private void addPercentControls() {
      String[] strings = STRINGS;
      String tooltip = Messages.get(strings[78], new Object[0]);
      this.percentLabel = new JLabel((new StringBuilder(String.valueOf(Messages.get(strings[79], new Object[0])))).append(strings[51]).toString());
      this.getContentPane().add(this.percentLabel, strings[36]);
      this.percentLabel.setToolTipText(tooltip);
      this.percentField = new JTextField();
      this.percentField.setToolTipText(tooltip);
      this.percentField.setColumns(10);
      this.getContentPane().add(this.percentField, strings[41]);
      String fractionTooltip = Messages.get(strings[17], new Object[0]);
      this.fractionLabel = new JLabel((new StringBuilder(String.valueOf(Messages.get(strings[23], new Object[0])))).append(strings[52]).toString());
      this.fractionLabel.setToolTipText(fractionTooltip);
      this.getContentPane().add(this.fractionLabel, strings[50]);
      this.fractionField = new JTextField();
      this.fractionField.setToolTipText(fractionTooltip);
      this.fractionField.setColumns(10);
      this.getContentPane().add(this.fractionField, strings[30]);
   }

   private void addModeRadios() {
      String[] strings = STRINGS;
      JLabel label = new JLabel((new StringBuilder(String.valueOf(Messages.get(strings[14], new Object[0])))).append("").toString());
      this.getContentPane().add(label, strings[32]);
      this.disabledRadio = new JRadioButton(Messages.get(strings[26], new Object[0]));
      this.disabledRadio.setToolTipText(Messages.get(strings[33], new Object[0]));
      // The button group makes the four radios exclusive; each listener reruns updateFieldStates
      // so dependent fields follow the selection.
      this.modeGroup.add(this.disabledRadio);
      this.disabledRadio.addActionListener(event -> this.updateFieldStates());
      this.getContentPane().add(this.disabledRadio, strings[58]);
      this.patchRadio = new JRadioButton(Messages.get(strings[61], new Object[0]));
      this.patchRadio.setToolTipText(Messages.get(strings[59], new Object[0]));
      this.modeGroup.add(this.patchRadio);
      this.patchRadio.addActionListener(event -> this.updateFieldStates());
      this.getContentPane().add(this.patchRadio, strings[29]);
      this.hqRadio = new JRadioButton(Messages.get(strings[47], new Object[0]));
      this.hqRadio.setToolTipText(Messages.get(strings[3], new Object[0]));
      this.modeGroup.add(this.hqRadio);
      this.hqRadio.addActionListener(event -> this.updateFieldStates());
      this.getContentPane().add(this.hqRadio, strings[72]);
      this.augmentRadio = new JRadioButton(Messages.get(strings[40], new Object[0]));
      this.augmentRadio.setToolTipText(Messages.get(strings[76], new Object[0]));
      this.modeGroup.add(this.augmentRadio);
      this.augmentRadio.addActionListener(event -> this.updateFieldStates());
      // Shares its layout constraint with the radio just above.
      this.getContentPane().add(this.augmentRadio, strings[72]);
   }

   private void addColorButtons() {
      String[] strings = STRINGS;
      JLabel label = new JLabel((new StringBuilder(String.valueOf(Messages.get(strings[2], new Object[0])))).append("").toString());
      this.getContentPane().add(label, strings[64]);
      ActionListener colorListener = event -> {
         Color color = this.colorChooser.getColor();
         if (color != null) {
            // Alpha is raised to at least 1, so a fully transparent pick is stored with alpha 1,
            // not 0.
            int alpha = Math.max(1, ColorUtil.getAlpha(color));
            Color chosen = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
            if (this.colorTarget == 0) {
               this.settings.setPrimaryColor(chosen);
               this.primaryColorButton.setBackground(chosen);
            } else {
               this.settings.setSecondaryColor(chosen);
               this.secondaryColorButton.setBackground(chosen);
            }
         }
      };
      // With no cancel listener, cancelling the chooser leaves settings and button colors
      // untouched.
      ActionListener cancelListener = null;
      this.primaryColorButton = new JButton(Messages.get(strings[11], new Object[0]));
      this.primaryColorButton.setToolTipText(Messages.get(strings[34], new Object[0]));
      this.primaryColorButton.addActionListener(event -> {
         this.colorTarget = 0;
         // Opens a modal chooser; colorListener runs only when the user confirms a color.
         JColorChooser.createDialog(this, STRINGS[25], true, this.colorChooser, colorListener, cancelListener).setVisible(true);
      });
      this.getContentPane().add(this.primaryColorButton, strings[80]);
      this.secondaryColorButton = new JButton(Messages.get(strings[81], new Object[0]));
      this.secondaryColorButton.setToolTipText(Messages.get(strings[9], new Object[0]));
      this.secondaryColorButton.addActionListener(event -> {
         this.colorTarget = 1;
         JColorChooser.createDialog(this, STRINGS[31], true, this.colorChooser, colorListener, cancelListener).setVisible(true);
      });
      this.getContentPane().add(this.secondaryColorButton, strings[70]);
      ComponentUtil.refreshDefaults();
   }

   private void addScaleSlider() {
      String[] strings = STRINGS;
      String tooltip = Messages.get(strings[5], new Object[0]);
      JLabel label = new JLabel((new StringBuilder(String.valueOf(Messages.get(strings[49], new Object[0])))).append("").toString());
      label.setToolTipText(tooltip);
      this.getContentPane().add(label, strings[73]);
      // Range about 0.1 to 4.1 in 0.1 steps; the bounds are float values widened to double, which
      // explains the long decimals.
      this.scaleSlider = new RangeSlider(0.10000000149011612, 4.099999904632568, 0.10000000149011612);
      this.scaleSlider.setToolTipText(tooltip);
      this.getContentPane().add(this.scaleSlider, strings[68]);
      // The raw slider position goes through valueMapper and is then formatted for the value
      // label.
      SliderBinder.bindValueLabel(this.scaleSlider, this.scaleSlider.valueMapper().andThen(value -> String.format(STRINGS[63], value)));
   }

   private void addBlendSlider() {
      String[] strings = STRINGS;
      String tooltip = Messages.get(strings[77], new Object[0]);
      JLabel label = new JLabel((new StringBuilder(String.valueOf(Messages.get(strings[21], new Object[0])))).append("").toString());
      label.setToolTipText(tooltip);
      this.getContentPane().add(label, strings[44]);
      // Same pattern as the scale slider, with range about 0.1 to 6.1.
      this.blendSlider = new RangeSlider(0.10000000149011612, 6.099999904632568, 0.10000000149011612);
      this.blendSlider.setToolTipText(tooltip);
      this.getContentPane().add(this.blendSlider, strings[71]);
      SliderBinder.bindValueLabel(this.blendSlider, this.blendSlider.valueMapper().andThen(value -> String.format(STRINGS[16], value)));
   }

   private void addModeSlider() {
      String[] strings = STRINGS;
      String tooltip = Messages.get(strings[75], new Object[0]);
      JLabel label = new JLabel((new StringBuilder(String.valueOf(Messages.get(strings[20], new Object[0])))).append("").toString());
      label.setToolTipText(tooltip);
      this.getContentPane().add(label, strings[42]);
      // Only two positions, 1 and 2, starting at 1.
      this.modeSlider = new JSlider(1, 2);
      this.modeSlider.setToolTipText(tooltip);
      this.modeSlider.setValue(1);
      this.getContentPane().add(this.modeSlider, strings[13]);
      SliderBinder.bindValueLabel(this.modeSlider, value -> (new StringBuilder("")).append(value).toString());
   }

   private void addOffsetSlider() {
      String[] strings = STRINGS;
      String tooltip = Messages.get(strings[27], new Object[0]);
      JLabel label = new JLabel((new StringBuilder(String.valueOf(Messages.get(strings[28], new Object[0])))).append("").toString());
      label.setToolTipText(tooltip);
      this.getContentPane().add(label, strings[82]);
      // Range -1.0 to 1.0 in 0.1 steps, a span of 2.0.
      this.offsetSlider = new RangeSlider(-1.0, 1.0, 0.1);
      this.offsetSlider.setToolTipText(tooltip);
      Hashtable<Integer, JLabel> labels = new Hashtable<>();
      // Label keys are integer slider positions 0 and 20, twenty 0.1 steps apart across the 2.0
      // span.
      labels.put(0, new JLabel(Messages.get(strings[62], new Object[0])));
      labels.put(20, new JLabel(Messages.get(strings[18], new Object[0])));
      this.offsetSlider.setLabelTable(labels);
      this.offsetSlider.setPaintLabels(true);
      this.getContentPane().add(this.offsetSlider, strings[1]);
      SliderBinder.bindValueLabel(this.offsetSlider, this.offsetSlider.valueMapper().andThen(value -> String.format(STRINGS[56], value)));
   }

   private void addInfoArea() {
      this.infoArea = new JTextArea();
      this.infoArea.setWrapStyleWord(true);
      this.infoArea.setLineWrap(true);
      this.infoArea.setEditable(false);
      this.getContentPane().add(this.infoArea, STRINGS[24]);
   }

   private void addActionButtons() {
      String[] strings = STRINGS;
      this.resetButton = new JButton(Messages.get(strings[22], new Object[0]));
      this.resetButton.addActionListener(event -> this.resetSettings());
      this.getContentPane().add(this.resetButton, strings[53]);
      this.okButton = new JButton(this.okText);
      // The icon is loaded at size 12.
      this.okButton.setIcon(IconLoader.load(strings[10], strings[37], 12));
      this.okButton.addActionListener(event -> {
         // If the fields do not parse or the user answers No, the dialog stays open and result
         // keeps its value.
         if (!this.commitInput()) {
            return;
         }

         // Applies with the store's own persistence flag before hiding; showPatchDialog then
         // applies the same style again without persistence.
         saveSettings(this.settings, this.manager.isPersistent());
         this.updateEnabledState();
         this.result = 0;
         // Hiding the modal dialog releases the blocked showAndGetResult call.
         this.setVisible(false);
      });
      this.getContentPane().add(this.okButton, strings[19]);
      this.removeButton = new JButton(this.removeText);
      this.removeButton.setIcon(IconLoader.load(strings[54], strings[45], 12));
      this.removeButton.addActionListener(event -> {
         // The button is relabeled and disabled before the branch, so it is disabled on both
         // paths.
         this.removeButton.setText(Messages.get(STRINGS[57], new Object[0]));
         this.removeButton.setEnabled(false);
         // Only DEMO_HQ_FLATTEN in state 1 keeps the dialog open and cancels the flatten; every
         // other case hides without setting result, so the caller gets 2.
         if (this.mode != PatchMode.DEMO_HQ_FLATTEN || this.state != 1) {
            this.setVisible(false);
            return;
         }

         OptionStore.getInstance().cancelFlatten();
      });
      this.getContentPane().add(this.removeButton, strings[15]);
   }

   private void showInfo() {
      PatchSource source = this.manager.getPatchSource();
      // A null source only raises a warning; the method goes on and passes null to describeSource.
      if (source == null) {
         JOptionPane.showMessageDialog(null, Messages.get(STRINGS[6], new Object[0]), "", JOptionPane.WARNING_MESSAGE);
      }

      String text = OptionStore.describeSource(source);
      if (text != null) {
         // When the source is PatchSource.ORIG and the mode is DEMO_PATCH, three more localized
         // messages are appended.
         if (source == PatchSource.ORIG && this.mode == PatchMode.DEMO_PATCH) {
            String[] strings = STRINGS;
            text = (new StringBuilder(String.valueOf(text))).append(Messages.get(strings[67], new Object[0])).append(Messages.get(strings[4], new Object[0])).append(Messages.get(strings[74], new Object[0])).toString();
         }

         this.infoArea.setText(text);
         // The info area gets status style level 2.
         ComponentUtil.applyStatusStyle(this.infoArea, 2);
      }
   }

   private void updateEnabledState() {
      boolean idle = this.state == 0;
      // The recursive enable runs first so the specific calls below can override it for single
      // controls.
      ComponentUtil.setEnabledRecursively(this, idle);
      this.okButton.setEnabled(this.state != 1);
      this.resetButton.setEnabled(idle);
      this.removeButton.setEnabled(!OptionStore.getInstance().isLocked() && this.state != 2);
      if (idle) {
         // Skipped when not idle, because updateFieldStates would re-enable fields that the
         // recursive call has just disabled.
         this.updateFieldStates();
      }

      // Set from mode alone, so the strength controls are enabled outside VIRTUAL even when state
      // is not idle.
      boolean strengthEnabled = this.mode != PatchMode.VIRTUAL;
      this.statusLabel.setEnabled(strengthEnabled);
      this.strengthSlider.setEnabled(strengthEnabled);
      // Follows the static OptionStore.offsetLocked flag, whatever the state.
      this.offsetSlider.setEnabled(!OptionStore.offsetLocked);
   }

   private void resetSettings() {
      // Passing null makes setSettings build defaults for the mode, dropping all edits made so
      // far, colors included.
      this.setSettings((EffectStyle) null);
   }

   private void setSettings(EffectStyle style) {
      this.settings = style == null ? new EffectStyle(this.mode) : style;
      // Clearing first means a kind outside 0 to 3 leaves no radio selected; commitInput then
      // keeps the style's kind as it is.
      this.modeGroup.clearSelection();
      switch (this.settings.getKind()) {
      case 0:
         this.disabledRadio.setSelected(true);
         break;
      case 1:
         this.patchRadio.setSelected(true);
         break;
      case 2:
         this.hqRadio.setSelected(true);
         break;
      case 3:
         this.augmentRadio.setSelected(true);
         break;
      default:
         break;
      }

      // Called directly because setSelected does not fire the radios' action listeners.
      this.updateFieldStates();
      this.primaryColorButton.setBackground(this.settings.getPrimaryColor());
      this.secondaryColorButton.setBackground(this.settings.getSecondaryColor());
      String[] strings = STRINGS;
      this.percentField.setText(String.format(strings[83], Float.valueOf(this.settings.getSpread())));
      this.fractionField.setText(String.format(strings[39], Float.valueOf(this.settings.getSoftness())));
      // Slider-to-property pairs here (offset to scale, scale to thickness, blend to glow, mode to
      // alignX, strength to alignY) must match those in commitInput.
      this.offsetSlider.setDoubleValue(this.settings.getScale());
      this.scaleSlider.setDoubleValue(this.settings.getThickness());
      this.blendSlider.setDoubleValue(this.settings.getGlow());
      this.modeSlider.setValue(this.settings.getAlignX());
      this.strengthSlider.setValue(this.settings.getAlignY());
      this.updateInfo();
   }

   /**
    * Package-private so other classes in the package can trigger it; does nothing outside the two
    * DEMO modes.
    */
   final void updateInfo() {
      if (this.mode != PatchMode.DEMO_PATCH && this.mode != PatchMode.DEMO_HQ_FLATTEN) {
         return;
      }

      float strength = this.strengthSlider.getValue();
      // For example, if findTargets finds no match for strength 64, count is 0 and the level is 2
      // in DEMO_PATCH or 3 in DEMO_HQ_FLATTEN; any match gives level 0.
      int count = this.manager.findTargets(null, strength).size();
      int level;
      if (count <= 0) {
         level = this.mode == PatchMode.DEMO_PATCH ? 2 : 3;
      } else {
         level = 0;
      }

      ComponentUtil.applyStatusStyle(this.statusLabel, level);
      ComponentUtil.applyStatusStyle(this.infoArea, level);
      // The info text is the target count followed by a localized message.
      this.infoArea.setText((new StringBuilder(String.valueOf(count))).append(Messages.get(STRINGS[38], new Object[0])).toString());
   }

   private void updateFieldStates() {
      // For example, with hq selected the secondary color and percent controls stay enabled while
      // the fraction controls are disabled; only the patch radio enables fraction.
      this.secondaryColorButton.setEnabled(!this.disabledRadio.isSelected());
      this.percentField.setEnabled(!this.disabledRadio.isSelected());
      this.percentLabel.setEnabled(!this.disabledRadio.isSelected());
      this.fractionField.setEnabled(this.patchRadio.isSelected());
      this.fractionLabel.setEnabled(this.patchRadio.isSelected());
   }

   public boolean commitInput() {
      // If no radio is selected, the kind keeps its previous value.
      if (this.disabledRadio.isSelected()) {
         this.settings.setKind((byte) 0);
      } else if (this.patchRadio.isSelected()) {
         this.settings.setKind((byte) 1);
      } else if (this.hqRadio.isSelected()) {
         this.settings.setKind((byte) 2);
      } else if (this.augmentRadio.isSelected()) {
         this.settings.setKind((byte) 3);
      }

      try {
         // Spread must parse within 0 to 100 and softness within 0 to 1; the kind is already
         // written when a parse failure returns false.
         this.settings.setSpread(NumberParser.parseInRange(this.percentField.getText(), 0.0, 100.0).floatValue());
         this.settings.setSoftness(NumberParser.parseInRange(this.fractionField.getText(), 0.0, 1.0).floatValue());
      } catch (Exception e) {
         // Any parse failure beeps, logs the exception and keeps the dialog open.
         Toolkit.getDefaultToolkit().beep();
         Log.LOGGER.error(Log.describe(e));
         return false;
      }

      // Slider values are written only after both text fields parse.
      this.settings.setScale((float) this.offsetSlider.getDoubleValue());
      this.settings.setThickness((float) this.scaleSlider.getDoubleValue());
      this.settings.setGlow((float) this.blendSlider.getDoubleValue());
      this.settings.setAlignX((byte) this.modeSlider.getValue());
      this.settings.setAlignY((byte) this.strengthSlider.getValue());
      OptionStore.getInstance();
      Window owner = SwingUtilities.getWindowAncestor(this);
      String[] strings = STRINGS;
      // The settings are already changed in place before this question, so answering No returns
      // false with those changes kept, and OK neither applies nor closes.
      int answer = JOptionPane.showConfirmDialog(owner, Messages.get(strings[65], new Object[0]), Messages.get(strings[8], new Object[0]), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
      // Only an explicit No rejects; closing the confirm box returns CLOSED_OPTION, which counts
      // as yes.
      if (answer == JOptionPane.NO_OPTION) {
         return false;
      }

      return true;
   }

   /**
    * Returns the working object itself, which the dialog has been editing.
    */
   public EffectStyle getSettings() {
      return this.settings;
   }

   public int showAndGetResult() {
      // Blocks until the modal dialog hides, then reports whether OK succeeded.
      this.setVisible(true);
      return this.result;
   }

   public static boolean showPatchDialog(Window window, PatchMode mode, boolean flag) {
      // Only these three modes open a dialog; any other mode is logged and returns false without
      // showing anything.
      switch (mode) {
      case VIRTUAL:
      case DEMO_PATCH:
      case DEMO_HQ_FLATTEN:
         break;
      default:
         Log.LOGGER.error((new StringBuilder(STRINGS[48])).append(mode).toString());
         return false;
      }

      PatchOptionsDialog dialog = new PatchOptionsDialog(window, mode);
      // 0 means OK succeeded; the preview is reset, then the style is applied without persistence
      // and the view refreshed.
      if (dialog.showAndGetResult() == 0) {
         EffectStyle style = dialog.getSettings();
         OptionStore.getInstance().resetPreview();
         saveSettings(style, false);
         return true;
      }

      return false;
   }

   /**
    * Applies the style to the store, then refreshes the controller's view so the change shows.
    */
   private static void saveSettings(EffectStyle style, boolean persist) {
      OptionStore.getInstance().applyStyle(style, persist);
      AppContext.getInstance().getController().getView().refresh();
   }
}
