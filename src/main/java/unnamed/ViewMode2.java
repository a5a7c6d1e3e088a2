package unnamed;

/** How a document's image is shown: in colour or grey, and plain or mirrored. */
public enum ViewMode2 {
	/**
	 * These four come first and cover each pair of colour mode and mirror flag, so of() finds them
	 * before the rest.
	 */
	DEFAULT(ColorMode.COLOR, false),
	MIRRORED(ColorMode.COLOR, true),
	GRAY(ColorMode.GRAY, false),
	GRAY_MIRRORED(ColorMode.GRAY, true),
	/** The view as a flat picture, and all round as a panorama. */
	RECTILINEAR(ColorMode.COLOR, false),
	PANORAMA(ColorMode.COLOR, false),
	/** The image in a size, and the views from a side, plain or mirrored. */
	LARGE(ColorMode.COLOR, false),
	MEDIUM(ColorMode.COLOR, false),
	SMALL(ColorMode.COLOR, false),
	FRONT(ColorMode.COLOR, false),
	BACK(ColorMode.COLOR, false),
	TOP(ColorMode.COLOR, false),
	FRONT_MIRRORED(ColorMode.COLOR, true),
	BACK_MIRRORED(ColorMode.COLOR, true),
	TOP_MIRRORED(ColorMode.COLOR, true),
	BOTTOM_MIRRORED(ColorMode.COLOR, true);

	private final ColorMode colorMode;
	private final boolean toggled;

	ViewMode2(ColorMode colorMode, boolean toggled) {
		this.colorMode = colorMode;
		this.toggled = toggled;
	}

	public ColorMode getColorMode() {
		return colorMode;
	}

	public boolean isToggled() {
		return toggled;
	}

	/** This mode, mirrored or not as asked. */
	public ViewMode2 withToggle(boolean toggle) {
		return of(colorMode, toggle);
	}

	public ViewMode2 toggled() {
		return withToggle(!toggled);
	}

	/** This mode in the other colour mode. */
	public ViewMode2 switchColor() {
		return of(colorMode == ColorMode.COLOR ? ColorMode.GRAY : ColorMode.COLOR, toggled);
	}

	/**
	 * The first constant in declared order with both values wins, so of() only gives DEFAULT,
	 * MIRRORED, GRAY or GRAY_MIRRORED; RECTILINEAR.toggled() gives MIRRORED.
	 */
	private static ViewMode2 of(ColorMode colorMode, boolean toggled) {
		for (ViewMode2 mode : values()) {
			if (mode.colorMode == colorMode && mode.toggled == toggled)
				return mode;
		}
		// Reached only for a colour mode that no constant has.
		return null;
	}
}
