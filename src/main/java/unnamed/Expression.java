/*
 * Wraps an Attribute so that string expressions can be evaluated against it. An attribute that
 * implements ValueProvider resolves the expression itself, and any other attribute is queried
 * through PropertyLookup. evaluateToString turns a null result into an empty string.
 */
package unnamed;

import annotations.Exposed;

public class Expression implements Buildable {
	private ExpressionContext	context;
	private Attribute       	value;
	/**
	 * Set once by the static block and passed unchanged to every ValueProvider.resolve call.
	 */
	private static final String 	key;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int mask;
			switch(i % 7) {
				case 0: mask = 71; break;
				case 1: mask = 9; break;
				case 2: mask = 15; break;
				case 3: mask = 117; break;
				case 4: mask = 7; break;
				case 5: mask = 112; break;
				default: mask = 110; break;
			}
			chars[i] = (char)(chars[i] ^ (54 ^ mask));
			i++;
		} while(i < chars.length);
		key = new String(chars).intern();
	}

	public ExpressionContext getContext() {
		return context;
	}

	public Attribute getValue() {
		return value;
	}

	/**
	 * Always true; likewise, lookup and describe always return null.
	 */
	public boolean isValid() {
		return true;
	}

	@Exposed
	public Object evaluate(String expression) {
		// With no attribute nothing can be evaluated, so evaluate gives null and evaluateToString
		// gives an empty string.
		if(value == null) return null;
		if(value instanceof ValueProvider) return ((ValueProvider)value).resolve(key, expression.split(""));
		else return PropertyLookup.getProperty(expression, value);//ask the java object for the value of the property denoted by expression
	}

	@Exposed
	public Object evaluateToString(String expression){
		Object temp = evaluate(expression);
		if(temp == null)
			return new String("");
		else
			return temp.toString();
	}

	public Object lookup(String expression){
		return null;
	}

	public String describe(String expression){
		return null;
	}

	public Expression(ExpressionContext context, Attribute value) {
		this.context = context;
		this.value = value;
	}

	
}
