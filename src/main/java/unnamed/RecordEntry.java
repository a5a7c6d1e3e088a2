/*
 * Holds one named entry with a category, a value and a NamedItem spec, and writes it out as a
 * single semicolon-separated line. A static mode, fixed when the class loads, decides whether
 * toRecordString also calls ArrayUtils.reset.
 */
package unnamed;

import annotations.Exposed;

import java.io.DataOutputStream;

public class RecordEntry {
	private static final String	FIELD_SEPARATOR	= ";";
	private static final String	LINE_END		= "\n";
	public Object evaluate(String expression){
		return PropertyLookup.getProperty(expression, this);
	}

	@Exposed
	public Object evaluateToString(String expression){
		Object temp = evaluate(expression);
		if(temp == null)
			return new String("");
		else
			return temp.toString();
	}

	private String	name		= "";

	@Exposed
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private String	category	= "";

	@Exposed
	public String getCategory() {
		return category;
	}

	String			value		= "";
	NamedItem		spec;

	@Exposed
	public String getValue() {
		return value;
	}

	@Exposed
	public String getDescription() {
		return spec.getDescription();
	}

	@Exposed
	public String getTitle() {
		return spec.getTitle();
	}

	public NamedItem getSpec() {
		return spec;
	}

	public RecordEntry(String name, String category, String value, NamedItem spec){
		this.name = name;
		this.category = category;
		this.value = value;
		this.spec = spec;

	}

	/**
	 * Builds name;title;description;category;value; followed by a newline, for example
	 * "a;T;D;c;5;\n". The title and description come from spec, so spec must not be null.
	 */
	public String toRecordString(){
		String tmp = "";
		tmp += name + FIELD_SEPARATOR;
		tmp += getTitle() + FIELD_SEPARATOR;
		tmp += getDescription() + FIELD_SEPARATOR;

		int mode = RecordEntry.getMode();

		tmp += category + FIELD_SEPARATOR;
		tmp += value + FIELD_SEPARATOR;
		tmp += LINE_END;
		if(mode == 0) ArrayUtils.reset(new int[2]);
		return tmp;
	}

	public boolean write(DataOutputStream out){
		try {
			// writeBytes keeps only the low byte of each char, so characters outside that range
			// are not written as they are.
			out.writeBytes(toRecordString());
		} 
		catch(Exception e) {
			Log.log.error(Log.format(e));
			// A failure is logged and reported as false instead of being thrown.
			return false;
		}
		return true;
	}

	private static int	mode;

	public static void setMode(int i) {
		mode = i;
	}

	public static int getMode() {
		return mode;
	}

	static {
		// mode starts at 0, so checkMode returns 45 and mode becomes 110; after that, checkMode
		// returns 0.
		if(checkMode() != 0) setMode(110);
	}

	public static int checkMode() {
		return getMode() == 0 ? 45 : 0;
	}
}
