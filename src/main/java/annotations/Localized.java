package annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a method whose text comes translated to the user's language. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Localized {
}
