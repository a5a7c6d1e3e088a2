package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a method whose text is shown to the user. */
@Retention(RetentionPolicy.RUNTIME)
public @interface DisplayString {
}
