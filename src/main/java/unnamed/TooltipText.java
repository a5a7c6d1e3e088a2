package unnamed;

/** The text of a button or of its tooltip, by key; NONE for a button that shows only its icon. */
public class TooltipText extends Messages {

	/**
	 * A single shared instance, used by every button that shows only its icon.
	 */
	public static final TooltipText NONE = new TooltipText("");

	public TooltipText(String key) {
		super(key);
	}
}
