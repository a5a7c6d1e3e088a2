package unnamed;

import java.util.ArrayList;
import java.util.Calendar;

/** A folder of the data model: its items and the date it stands for. */
public class Folder {

	/**
	 * Set to the moment of construction, in the default time zone and locale.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private final ArrayList<Item> items = new ArrayList<Item>();

	public Calendar getCalendar() {
		return calendar;
	}

	public ArrayList<Item> getItems() {
		// The live list, not a copy.
		return items;
	}
}
