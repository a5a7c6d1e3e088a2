package unnamed;

/** A measurement as a settings panel shows it: its label, detail, document, element, check and unit. */
public class MeasurementData {

	private final String label;
	private final String detail;
	private final Document2 document;
	/**
	 * The element value is zero and the check is off until the panel sets them.
	 */
	private long elementValue;
	private boolean checked;
	/**
	 * Stays metre until setUnit picks another unit.
	 */
	private LengthUnit unit = LengthUnit.METRE;

	/**
	 * Only the label, detail and document are fixed; the element, check and unit can change later.
	 */
	public MeasurementData(String label, String detail, Document2 document) {
		this.label = label;
		this.detail = detail;
		this.document = document;
	}

	/** The label; for a file name, with the characters that file names cannot hold replaced. */
	public String getLabel(boolean forFileName) {
		return forFileName ? AppSession.sanitize(label) : label;
	}

	public String getDetail() {
		return detail;
	}

	public Document2 getDocument() {
		return document;
	}

	public long getElementValue() {
		return elementValue;
	}

	public void setElementValue(long elementValue) {
		this.elementValue = elementValue;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public LengthUnit getUnit() {
		return unit;
	}

	public void setUnit(LengthUnit unit) {
		this.unit = unit;
	}
}
