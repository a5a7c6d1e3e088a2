package unnamed;

/** How a document's image is shown: in colour or grey, and plain or mirrored. */
public enum ViewMode2 {
	DEFAULT(ColorMode.COLOR, false),
	MIRRORED(ColorMode.COLOR, true),
	GRAY(ColorMode.GRAY, false),
	GRAY_MIRRORED(ColorMode.GRAY, true);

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

	private static ViewMode2 of(ColorMode colorMode, boolean toggled) {
		for (ViewMode2 mode : values()) {
			if (mode.colorMode == colorMode && mode.toggled == toggled)
				return mode;
		}
		return null;
	}
}
