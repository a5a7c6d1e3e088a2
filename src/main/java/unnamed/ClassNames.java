package unnamed;

/** Maps the class names that plug-ins give, as {@link NameMapper} does. */
public class ClassNames extends NameMapper {
}
