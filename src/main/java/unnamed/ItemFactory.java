/*
 * Builds a MESSAGE notification for NotificationButton.getInstance() that carries the spec's text.
 */
package unnamed;

/** Makes notification items from specs. */
public class ItemFactory {

    public static ItemView create(AppContext3 context, ItemSpec spec, Document3 document) {
        return NotificationType.MESSAGE.create(NotificationButton.getInstance(), spec.getText());
    }
}
