package unnamed;

import net.miginfocom.swing.MigLayout;

/** Builds a MigLayout from its layout, column and row constraints. */
public class LayoutBuilder {

	private String layoutConstraints;
	private String columnConstraints;
	private String rowConstraints;

	/** A builder whose constraints are set one by one. */
	public LayoutBuilder() {
		// Starts from empty constraints. The setters replace them one at a time and return this
		// for chaining.
		this("", "", "");
	}

	public LayoutBuilder layoutConstraints(String constraints) {
		layoutConstraints = constraints;
		return this;
	}

	public LayoutBuilder columnConstraints(String constraints) {
		columnConstraints = constraints;
		return this;
	}

	public LayoutBuilder(String layoutConstraints, String columnConstraints, String rowConstraints) {
		this.layoutConstraints = layoutConstraints;
		this.columnConstraints = columnConstraints;
		this.rowConstraints = rowConstraints;
	}

	/**
	 * Each call makes a new MigLayout. Row constraints can only be given through the
	 * three-argument constructor.
	 */
	public MigLayout build() {
		return new MigLayout(layoutConstraints, columnConstraints, rowConstraints);
	}
}
