package unnamed;

/** A parsed text: its named values. */
public class TextBuffer extends PropertyMap {

	private static final long serialVersionUID = 1L;
}
