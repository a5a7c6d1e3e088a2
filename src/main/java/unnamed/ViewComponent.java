package unnamed;

/** A view that the application registers to keep in step with the open site. */
public interface ViewComponent {
}
