package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the folders of libraries that a plug-in class brings along. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Bundled {

	/**
	 * RUNTIME retention lets this list be read off the class by reflection while the program runs.
	 */
	String[] libraries();
}
