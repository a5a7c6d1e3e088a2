package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import geometry.Transform;

/** An element that is drawn in the views and can be shown, hidden, isolated and highlighted there. */
public interface Joint {

	void setVisibleInPov(boolean visible, boolean notify);

	void setVisibleInTopView(boolean visible, boolean notify);

	void setVisibleIn3D(boolean visible, boolean notify);

	void setVisibleInAllViews(boolean visible, boolean notify);

	/** Draws this element alone in the given layer. */
	void isolate(LayerFlag layer, boolean notify);

	void highlight();

	/** The element's name in reports. */
	default String getName() {
		return toString();
	}

	/** Adds the element's line to the report, indented by its depth below the root. */
	default void appendReport(List<String> lines, int depth, Joint root, ArrayList<Color> colors,
			Transform transform) {
		// One tab per level below the root; depth 2 gives two tabs before the name.
		lines.add("\t".repeat(depth) + getName());
	}

	/** Adds the element's line to the detailed report, indented by its depth below the root. */
	default void appendDetails(List<String> lines, int depth, Joint root, Transform transform, String unit,
			boolean breakdown) {
		lines.add("\t".repeat(depth) + getName());
	}

	/** The element in a log line. */
	default String describe() {
		// Example: a Column whose name is A gives "Column A".
		return getClass().getSimpleName() + " " + getName();
	}

	/** Whether the element can be changed in the mode, in the view; elements can be moved and turned unless they say otherwise. */
	default boolean isApplicable(Mode2 mode, ViewerController view) {
		// The default allows every mode in every view; an element overrides this to refuse one.
		return true;
	}
}
