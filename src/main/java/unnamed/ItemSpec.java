package unnamed;

/** What a notification item is made from: its text. */
public class ItemSpec {

    /**
     * Set once; the factory makes the message from it.
     */
    private final String text;

    public ItemSpec(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
