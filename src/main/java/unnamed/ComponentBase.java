package unnamed;

import javax.swing.JComponent;

/**
 * An input of a settings panel: its label, the binding it depends on and the one that makes it read only, what
 * decides its state from them, its look and the factory of its button.
 */
public abstract class ComponentBase {

	private final Messages label;
	private final Binding dependsOn;
	private final Binding readOnly;
	private final Converter dependsOnValue;
	private final Styler styler;
	private final ButtonFactory factory;

	protected ComponentBase(Messages label, Binding dependsOn, Binding readOnly, Converter dependsOnValue,
			Styler styler, ButtonFactory factory) {
		this.label = label;
		this.dependsOn = dependsOn;
		this.readOnly = readOnly;
		this.dependsOnValue = dependsOnValue;
		this.styler = styler;
		this.factory = factory;
	}

	public abstract JComponent createComponent();

	public Messages getLabel() {
		return label;
	}

	/** The state of the input for the item: what the converter says of the binding it depends on, else enabled. */
	public FieldState getFieldState(Object item) {
		// Read only wins: if the converter gives anything but HIDDEN for the read-only binding,
		// the input is READ_ONLY whatever dependsOn says.
		if (readOnly != null && dependsOnValue != null
				&& dependsOnValue.getFieldState(readOnly, item) != FieldState.HIDDEN)
			return FieldState.READ_ONLY;
		// Without a converter, or without dependsOn, the result is ENABLED; readOnly counts only
		// when there is a converter.
		return dependsOnValue != null && dependsOn != null ? dependsOnValue.getFieldState(dependsOn, item)
				: FieldState.ENABLED;
	}

	/** Gives the component the look of the styler, where there is one. */
	public void style(JComponent component) {
		if (styler != null)
			styler.style(component);
	}

}
