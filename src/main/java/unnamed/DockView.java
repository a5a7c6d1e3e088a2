package unnamed;

import java.awt.Component;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The view of a dock panel: one line for each model bound to it, the last one bound of each kind. Stand-in for the
 * docking views of the full program, which draw each model in its own widgets; this one shows the models as text.
 */
public class DockView extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Keyed by the model's class, so binding a second model of the same kind replaces the first. A
	 * LinkedHashMap keeps the first binding's place, so a replaced kind keeps its line.
	 */
	private final Map<Class<?>, Object[]> bindings = new LinkedHashMap<>();
	private transient AppContext2 context;

	public DockView() {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	}

	/** The 3D viewer of the context the view was bound in; null before it is bound or where none is open. */
	public EditableDocument getViewer() {
		return context == null ? null : context.getActiveDocument();
	}

	/** Shows the model, kept up to date in the context by the listener, in place of the last one of its kind. */
	public void bind(Object model, AppContext2 context, Object listener) {
		this.context = context;
		bindings.put(model.getClass(), new Object[] { model, listener });
	}

	public void refresh() {
		// Every label is rebuilt from the current bindings. revalidate and repaint are needed
		// after removeAll and add, or the new labels are not laid out or drawn.
		removeAll();
		for (Object[] binding : bindings.values())
			add(new JLabel(String.valueOf(binding[0])));
		revalidate();
		repaint();
	}

	public Component getDisplayComponent() {
		return this;
	}
}
