package unnamed;

/** The current brush values; it stands for the user's own preset when no built-in one matches. */
public class PresetValues implements BrushPreset {

    private int spacing;
    private int size;
    private boolean enabled;
    private double strength = 1.0;

    public PresetValues() {
        // Starts with MEDIUM's spacing 10 and size 50, so it matches MEDIUM until changed.
        this(PresetSize.MEDIUM.getSpacing(), PresetSize.MEDIUM.getSize(), true);
    }

    public PresetValues(double spacing, int size, boolean enabled) {
        // Spacing is rounded to whole units: 7.5 becomes 8.
        this.spacing = (int) Math.round(spacing);
        this.size = size;
        this.enabled = enabled;
    }

    /** The built-in preset with the same size and spacing, or these values themselves. */
    public BrushPreset getMatchingPreset() {
        for (PresetSize preset : PresetSize.values()) {
            // Strength and enabled play no part in the match.
            if (preset.getSize() == size && preset.getSpacing() == spacing) {
                return preset;
            }
        }
        return this;
    }

    @Override
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public double getStrength() {
        return strength;
    }

    @Override
    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return Messages.get("Custom");
    }
}
