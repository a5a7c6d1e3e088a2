package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** A panel of records, one row each, that keeps track of the part of it in view. */
public class Metrics extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by every panel; the preferred height is the number of records times this, so 5
	 * records give 100 pixels.
	 */
	public static int rowHeight = 20;

	JScrollPane scrollPane;
	Rectangle viewRect;
	final List<SettingsRecord> records = new ArrayList<>();

	final AttributeModel model = new AttributeModel();

	public Metrics() {
		addComponentListener(new ComponentResizeHandler(this));
		addFocusListener(new FocusRepaintHandler(this));
	}

	public SettingsRecord addRecord(DateFormatter frequency) {
		SettingsRecord record = new SettingsRecord(this, frequency);
		// The index is set before adding, so it equals the record's position in the list.
		record.index = records.size();
		records.add(record);
		updateLayout();
		return record;
	}

	void updateLayout() {
		// The width follows the current width; only the height grows with the records.
		setPreferredSize(new Dimension(getWidth(), records.size() * rowHeight));
	}

	/** The summary of the attributes that the panel shows. */
	public String getSummary() {
		return new SummaryBuilder(this).buildSummary();
	}
}
