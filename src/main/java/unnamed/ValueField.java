package unnamed;

/** A field of a settings panel that shows one axis value. */
public class ValueField {
}
