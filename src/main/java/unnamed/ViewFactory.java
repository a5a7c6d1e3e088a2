package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** Builds the items that show a model, and the component that holds them. */
public interface ViewFactory {

	JComponent createComponent(Model model);

	Item[] createItems(Model model);

	/** The items as text, one line each. */
	String describe(Model model);

	Group2 buildRoot(Model model);

	List<Item> buildChildren(Model model);

	Item buildActionItem(Model model);
}
