package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Makes the buttons of a dockable's title bar. */
public class ActionFactory {

	/** A button with the text of the key and the named icon, added to the source; it runs the listener. */
	public static SimpleButtonAction createButton(DefaultDockActionSource source, String textKey, String icon,
			int size, ActionListener listener) {
		SimpleButtonAction action = new SimpleButtonAction();
		action.setText(Messages2.getString(textKey));
		action.setIcon(IconLoader.load("", icon, size));
		action.addActionListener(listener);
		source.add(action);
		return action;
	}

	public static SimpleButtonAction addButton(DefaultDockActionSource source, String textKey, String icon, int size,
			ActionListener listener) {
		return createButton(source, textKey, icon, size, listener);
	}
}
