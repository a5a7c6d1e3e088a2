package unnamed;

/** Brush values that can be chosen together: size in percent, strength and spacing. */
public interface BrushPreset {

    int getSize();

    double getStrength();

    int getSpacing();
}
