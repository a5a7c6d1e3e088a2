package unnamed;

/** An element of a column, shown by its label. */
public class ElementData {

	private String label;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
