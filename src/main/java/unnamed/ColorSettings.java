package unnamed;

/** How a document's colours are shown. */
public class ColorSettings {

    private ColorMode colorMode = ColorMode.COLOR;

    public ColorMode getColorMode() {
        return colorMode;
    }

}
