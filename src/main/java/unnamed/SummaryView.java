package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Calendar;

import javax.swing.JScrollPane;

/** A summary of a sequence: a row for each of its entries, from the date the view starts at. */
public class SummaryView extends Metrics {

	private static final long serialVersionUID = 1L;

	private final SaveCallback sequence;
	private final Calendar calendar = Calendar.getInstance();
	private final SettingsRecord viewState;
	private final Selection2 selection = new Selection2();

	/** A summary over the frame; the sequence may be null for a view of no entries. */
	public SummaryView(MainFrame frame, SaveCallback sequence) {
		this.sequence = sequence;
		if (sequence != null)
			calendar.setTime(sequence.getCalendar().getTime());
		viewState = addRecord(DateFormatter.MONTHLY);
	}

	/** The date the view starts at. */
	public Calendar getCalendar() {
		return calendar;
	}

	/** The frequency, place and offset that the view shows. */
	public SettingsRecord getViewState() {
		return viewState;
	}

	/** What is selected in the view. */
	public Object getSelection() {
		return selection;
	}

	/** Moves the view to the date, with the frequency, offset by the number of rows. */
	public void scrollTo(Calendar date, DateFormatter frequency, int offset) {
		calendar.setTime(date.getTime());
		viewState.frequency = frequency;
		viewState.offset = offset;
		repaint();
	}

	/** Shows the view in the pane and follows its viewport. */
	public void attach(JScrollPane pane) {
		scrollPane = pane;
		pane.getViewport().addChangeListener(new ViewportTracker(this));
	}

	/** The height of a row for each entry. */
	public int getPreferredHeight() {
		return (sequence == null ? 0 : sequence.getItems().size()) * rowHeight;
	}

	/** Sums up the sequence's entries, each as an attribute labelled with the text of its row. */
	@Override
	public String getSummary() {
		model.attributes.clear();
		if (sequence != null)
			for (Object item : sequence.getItems()) {
				String text = item instanceof ScheduleItem entry ? entry.getName() : String.valueOf(item);
				Attribute attribute = new Attribute(text, String.valueOf(item));
				attribute.label = text;
				model.attributes.add(attribute);
			}
		return super.getSummary();
	}

	@Override
	void updateLayout() {
		setPreferredSize(new Dimension(getWidth(), getPreferredHeight()));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (sequence == null)
			return;
		int baseline = g.getFontMetrics().getAscent();
		for (int i = 0; i < sequence.getItems().size(); i++)
			g.drawString(sequence.getItems().get(i) instanceof ScheduleItem entry ? entry.getName()
					: String.valueOf(sequence.getItems().get(i)), 4, i * rowHeight + baseline);
	}
}
