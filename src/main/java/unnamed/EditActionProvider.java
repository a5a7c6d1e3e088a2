package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The export action of an item panel: it writes the panel's items for the model to the log. */
public class EditActionProvider extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final transient ViewFactory factory;
	private final transient Model model;

	public EditActionProvider(ViewFactory factory, String name, Model model) {
		super(name);
		this.factory = factory;
		this.model = model;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Log.log.info(factory.describe(model));
	}
}
