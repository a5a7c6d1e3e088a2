package unnamed;

/** An item of a schedule, found there by its name. */
public interface ScheduleItem extends Item {

	/**
	 * The name an item is looked up by in its schedule.
	 */
	String getName();
}
