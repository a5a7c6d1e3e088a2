package unnamed;

import geometry.Point3;

/** Follows a selection in a view and passes its points to the handler that shows it. */
public class SelectionListener {

	private SelectionHandler handler;
	private Point3 start;
	private Point3 end;
	private AppContext2 context;

	public SelectionListener() {
	}

	/** A listener that passes the points to the model, and tells the context's views of the change. */
	public SelectionListener(SelectionModel model, AppContext2 context) {
		this.handler = model;
		this.context = context;
	}

	public void setHandler(SelectionHandler handler) {
		this.handler = handler;
	}

	public void setStartPoint(Point3 point) {
		start = point;
		// A new start drops the old end so that the handler never gets a new start paired with the
		// end of an earlier selection.
		end = null;
		changed();
	}

	public void setEndPoint(Point3 point) {
		end = point;
		changed();
	}

	public void selectionEnded() {
		start = null;
		end = null;
		changed();
	}

	private void changed() {
		if (handler != null) {
			handler.pointsChanged(start, end);
		}
		if (context != null) {
			// The context is told about the handler, not this listener. With the no-argument
			// constructor there is no context, and no handler until setHandler is called.
			context.notifyChanged(handler);
		}
	}
}
