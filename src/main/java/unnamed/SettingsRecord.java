/*
 * Groups settings values for a Metrics owner together with a DateFormatter frequency. The
 * constructor starts every number at 0 and every text field as empty.
 */
package unnamed;

public class SettingsRecord {
    final Metrics owner;
	public DateFormatter frequency = DateFormatter.MONTHLY;
	double     	amount;
	int        	count;
	public int 		index;
	int        	size;
	int        	offset;
	String     label;
	String     note;

	SettingsRecord(Metrics owner, DateFormatter frequency){
		this.owner = owner;
		amount = 0;
		count = 0;
		index = 0;
		size = 0;
		offset = 0;
		label = "";
		note = "";
		// Replaces the MONTHLY field default with the argument.
		this.frequency = frequency;
	}
	public DateFormatter getFrequency() {
		return frequency;
	}
}
