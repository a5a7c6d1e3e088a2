package unnamed;

/** A part of the application that shows the model and is told when the model changes. */
public interface ExportSource {

	default void onModelChanged(ModelEvent2 event) {
		// Passes on to onModelEvent, which does nothing by default, so an implementer may override
		// either.
		onModelEvent(event);
	}

	default void onModelEvent(ModelEvent2 event) {
	}
}
