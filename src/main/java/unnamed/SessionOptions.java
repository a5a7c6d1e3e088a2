/*
 * Holds a profile document and a column config, constructible only within the package or by
 * subclasses.
 */
package unnamed;

public class SessionOptions {
	public Document2 profile;
	public Column config;
	
	protected SessionOptions() {
		
	}

}
