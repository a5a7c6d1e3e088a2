package unnamed;

/** The brush preset chosen last. */
public class PresetSelection {

    private BrushPreset selected;

    public void select(BrushPreset preset) {
        // The preset is kept as given; null clears the choice.
        selected = preset;
    }
}
