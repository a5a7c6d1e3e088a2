package unnamed;

/** Makes a notification item for a handler from the given parameters. */
public interface Notifiable {

    /**
     * What the parameters mean depends on the implementing type, as NotificationType shows.
     */
    ItemView create(ItemHandler handler, Object... parameters);
}
