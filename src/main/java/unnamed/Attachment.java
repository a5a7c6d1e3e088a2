package unnamed;

/** The element that the view's tools are attached to and work on. */
public interface Attachment extends Joint {
}
