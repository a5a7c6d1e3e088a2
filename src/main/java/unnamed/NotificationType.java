package unnamed;

import java.awt.event.ActionListener;

/** The kinds of notification that can be made from plain parameters, most specific first. */
public enum NotificationType implements Notifiable {

    /** A text and the listener of its button. */
    BUTTON {
        @Override
        public boolean matches(Object... parameters) {
            // This comes before MESSAGE: a non-null text plus a listener, exactly two parameters.
            return parameters.length == 2 && parameters[0] != null && parameters[1] instanceof ActionListener;
        }

        @Override
        public ItemView create(ItemHandler handler, Object... parameters) {
            ButtonItem item = new ButtonItem(handler);
            item.setText(String.valueOf(parameters[0]));
            item.setListener((ActionListener) parameters[1]);
            return item;
        }
    },

    /** A text whose button dismisses it. */
    MESSAGE {
        @Override
        public boolean matches(Object... parameters) {
            // A single non-null value of any type, shown through String.valueOf.
            return parameters.length == 1 && parameters[0] != null;
        }

        @Override
        public ItemView create(ItemHandler handler, Object... parameters) {
            ButtonItem item = new ButtonItem(handler);
            item.setText(String.valueOf(parameters[0]));
            item.getButton().setText(Messages.get("OK"));
            // The listener comes from the handler, so the OK button dismisses the item.
            item.setListener(handler.createListener(item));
            return item;
        }
    };

    /**
     * Constants run most specific first, for callers that take the first match.
     */
    public abstract boolean matches(Object... parameters);
}
