/*
 * Three fixed brush presets, each holding a size, strength and spacing that the BrushPreset
 * getters return unchanged.
 */
package unnamed;

/** The built-in brush presets. */
public enum PresetSize implements BrushPreset {
    SMALL(25, 0.5, 5),
    MEDIUM(50, 1.0, 10),
    POWERFUL(100, 2.0, 20);

    private final int size;
    private final double strength;
    private final int spacing;

    PresetSize(int size, double strength, int spacing) {
        this.size = size;
        this.strength = strength;
        this.spacing = spacing;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public double getStrength() {
        return strength;
    }

    @Override
    public int getSpacing() {
        return spacing;
    }

    @Override
    public String toString() {
        // The constant name becomes a key with only its first letter upper case, so MEDIUM looks
        // up "Medium" in Messages.
        return Messages.get(name().charAt(0) + name().substring(1).toLowerCase());
    }
}
