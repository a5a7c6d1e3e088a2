/*
 * Builds a Swing panel of value pickers for render quality, detail, spacing, offset and scale,
 * plus save and reset buttons, over a `Workspace`. One shared listener rebuilds the live
 * `settings` from every picker on each change, enables or disables the spacing and offset pickers
 * from the detail level, stores the dimension preferences and pushes the scale to the 3D views. It
 * then marks all project views for update. Save copies the live settings into `draft` and writes
 * it to a file in the data directory. The second button instead resets both copies to defaults,
 * writes them and resyncs the pickers while the shared listener is muted.
 */
package unnamed;

import annotations.NonNull;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with the render quality settings.
 */
public class ExportPanel extends JPanel {
  private static final long serialVersionUID = 1L;

  /**
   * Source of the data directory and the project context; the constructor rejects null through
   * `requireNonNull`.
   */
  protected final @NonNull Workspace context;
  private ValuePicker qualityControl;
  private ValuePicker detailControl;
  private ValuePicker spacingControl;
  private ValuePicker offsetControl;
  private ValuePicker scaleControl;
  private JButton saveButton;
  private JButton applyButton;

  /**
   * Copy that is written to the settings file; it changes only on save or reset.
   */
  RenderSettings draft;
  /**
   * Live copy that every picker change rebuilds and applies to the views.
   */
  RenderSettings settings;

  private static final String[] texts;

  // Unpacks the encoded UI strings: two packed parts, each a run of
  // length-prefixed chunks decoded with its own key.
  static {
    // Holds 17 entries, and the rest of the class reads UI strings from `texts` by index.
    String[] decoded = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '(';
    int key = 71;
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
            mask = 82;
            break;
          case 1:
            mask = 117;
            break;
          case 2:
            mask = 46;
            break;
          case 3:
            mask = 63;
            break;
          case 4:
            mask = 74;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 111;
            break;
        }
        // Each char is XORed with `key ^ mask`, and the mask depends on the index mod 7, so the
        // mask pattern repeats every seven chars within a chunk.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // The char after a chunk gives the next chunk's length, and the `pos++` at the top of the
      // loop skips past it. When a part runs out, the second part starts with its own key and
      // first length, and the loop ends after that part.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
      } else if (!secondPart) {
        packed = "";
        packedLength = packed.length();
        chunkLength = '4';
        key = 34;
        secondPart = true;
        pos = -1;
      } else {
        break;
      }
    }
    texts = decoded;
  }

  public ExportPanel(@NonNull Workspace workspace) {
    context = Objects.requireNonNull(workspace);
    buildPanel();
  }

  public JPanel buildPanel() {
    // Both the save and the reset handlers write to this file.
    File file = context.getEnvironment().getDataDirectory().resolve(texts[8]).toFile();
    this.draft = RenderSettings.create();
    this.settings = RenderSettings.create();
    String[] qualityOptions = {
        QualityLevel.NONE.getLabel().toString(),
        QualityLevel.MEDIUM.getLabel().toString(),
        QualityLevel.HIGH.getLabel().toString()
    };
    // Drops options above `maxQuality`; for example, an ordinal of 1 keeps indices 0 to 1, so a
    // picker index always maps back through `QualityLevel.fromIndex`.
    if (RenderSettings.maxQuality.ordinal() < QualityLevel.HIGH.ordinal()) {
      qualityOptions = Arrays.copyOfRange(qualityOptions, 0, RenderSettings.maxQuality.ordinal() + 1);
    }
    qualityControl = new ValuePicker(Messages2.translate(texts[10]),
        qualityOptions, draft.getQuality().ordinal());
    String[] detailOptions = {
        Messages2.translate(texts[3]), Messages2.translate(texts[9]), Messages2.translate(texts[0])
    };
    // Same truncation for detail, applied only when `maxDetail` ranks below `Level2.MEDIUM`.
    if (RenderSettings.maxDetail.ordinal() < Level2.MEDIUM.ordinal()) {
      detailOptions = Arrays.copyOfRange(detailOptions, 0, RenderSettings.maxDetail.ordinal() + 1);
    }
    detailControl = new ValuePicker(Messages2.translate(texts[16]), detailOptions, draft.getDetail().ordinal());
    // Spacing and offset start from the stored preferences (false selects spacing, true selects
    // offset) and range from 1 to `SliderStyle.maximum`.
    spacingControl = new ValuePicker(Messages2.translate(texts[5]), 1, SliderStyle.maximum, Preferences.getDimension(false));
    offsetControl = new ValuePicker(Messages2.translate(texts[13]), 1, SliderStyle.maximum, Preferences.getDimension(true));
    // Scale ranges from 1 to 15 and starts at 15.
    scaleControl = new ValuePicker(Messages2.translate(texts[2]), 1, 0xF, 0xF);
    // Set by the reset handler while it moves the pickers, so the listener does not rebuild and
    // reapply settings for each programmatic change.
    final AtomicBoolean suppressed = new AtomicBoolean( false );
    // Spacing needs a detail index of at least 2 and offset at least 1; the listener repeats this
    // rule after every change.
    spacingControl.setEnabled(detailControl.getValue().intValue() > 0x1);
    offsetControl.setEnabled(detailControl.getValue().intValue() > 0x0);
    saveButton = new JButton(Messages.format(texts[11], new Object[0]));
    saveButton.setToolTipText(texts[15]);
    applyButton = new JButton(Messages.format(texts[6], new Object[0]));
    applyButton.setToolTipText(texts[4]);
    ActionListener al = event -> {
      if ( suppressed.get() ) return;
      // Rebuilds the settings from all pickers, whichever one fired, so the settings always match
      // the full picker state.
      settings.set(
          QualityLevel.fromIndex(qualityControl.getValue().intValue()),
          Level2.fromIndex(
              detailControl.getValue().intValue()
          ),
          false,
          spacingControl.getValue().intValue(),
          offsetControl.getValue().intValue()
      );
      Integer detailsLevel = detailControl.getValue();
      spacingControl.setEnabled(detailsLevel.intValue() > 0x1);
      offsetControl.setEnabled(detailsLevel.intValue() > 0x0);
      boolean dimensionsChanged = false;
      // Only the picker that fired has its value stored in the preferences.
      if (event.getSource() == spacingControl) {
        dimensionsChanged = true;
        Preferences.setDimension(false, spacingControl.getValue().intValue());
      }
      if (event.getSource() == offsetControl) {
        dimensionsChanged = true;
        Preferences.setDimension(true, offsetControl.getValue().intValue());
      }
      // A scale change sets the factor on each 3D view and marks that view out of date.
      if (event.getSource() == scaleControl) {
        Collection<Document5> survey = getProject().getViewsOfMode(ViewMode.VIEW3D);
        for (Document5 drawView : survey) {
          drawView.setScaleFactor(
              scaleControl.getValue().intValue());
          drawView.setUpToDate(false);
        }
      }
      if (dimensionsChanged) {
        // Refreshes at once, then once more after 2000 ms; `setRepeats(false)` keeps the timer to
        // a single run.
        Runnable repaintRun = getProject()::refresh;
        getProject().refresh();
        // refresh once more after a delay
        Timer timer = new Timer(2000, timerEvent -> repaintRun.run());
        timer.setRepeats(false);
        timer.start();
      }
      applySettings(settings);
      saveButton.setEnabled(canSave());
    };
    qualityControl.addValueListener(al);
    detailControl.addValueListener(al);
    spacingControl.addValueListener(al);
    offsetControl.addValueListener(al);
    scaleControl.addValueListener(al);
    // Copies the live settings into the draft before writing, so the file holds what the pickers
    // currently show.
    saveButton.addActionListener(EV -> {
      draft.copyFrom(settings);
      writeSettings(draft, file);
    });
    applyButton.addActionListener(EV -> {
      // Resets both copies to defaults, applies and writes them, then moves the pickers to the new
      // values; the scale picker keeps its value.
      RenderSettings appliedSettings = RenderSettings.defaults();
      draft.copyFrom(appliedSettings);
      settings.copyFrom(appliedSettings);
      applySettings(settings);
      writeSettings(draft, file);
      try {
        // The finally block clears the flag even if a setter throws, so later user changes still
        // reach the listener.
        suppressed.set( true );
        detailControl.setSelection(draft.getDetail().ordinal());
        qualityControl.setSelection(draft.getQuality().ordinal());
        spacingControl.setValue(draft.spacing);
        offsetControl.setSelection(draft.offset);
      } finally {
        suppressed.set( false );
      }
    });
    setLayout(new MigLayout(texts[1],
        texts[12],
        ""));
    // When read-only, the panel is disabled and shows only a label; the pickers and buttons keep
    // their listeners but are never added.
    boolean disabled = RenderSettings.isReadOnly();
    if (disabled) {
      setEnabled(false);
      add(new JLabel( texts[7] ));
    } else {
      add(qualityControl);
      add(detailControl);
      add(spacingControl);
      add(offsetControl);
      add(saveButton);
      add(applyButton);
      saveButton.setEnabled(canSave());
      addComponentListener(new ComponentHandler(this));
    }
    return this;
  }

  private boolean canSave() {
    return true;
  }

  /**
   * Lays out the value pickers before this panel itself.
   */
  @Override
  public void doLayout() {
    detailControl.doLayout();
    qualityControl.doLayout();
    spacingControl.doLayout();
    offsetControl.doLayout();
    scaleControl.doLayout();
    super.doLayout();
  }

  private @NonNull AppContext3 getProject() {
    return context.getContext();
  }
  
  /**
   * Opening a `PrintWriter` on the file creates or truncates it. An `IOException` is logged at
   * debug level and not rethrown, so callers cannot tell that the write failed.
   */
  private void writeSettings(RenderSettings settings, File file) {
    try (
        PrintWriter out = new PrintWriter(file)
    ) {
      settings.write(out);
    } catch (IOException ioe) {
      Log.log.debug(texts[14]);
      Log.log.debug(Log.stackTraceOf(ioe));
    }
  }

  /**
   * Marks the settings dirty and flags every project view, not just 3D ones, as needing an update.
   */
  private void applySettings(RenderSettings settings) {
    settings.setDirty(true);
    Collection<Document5> modelViews = getProject().getViews();
    for (Document5 drawView : modelViews)
      drawView.setNeedsUpdate(true);
  }
}
