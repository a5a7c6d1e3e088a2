package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The attributes that a {@link Metrics} panel sums up. */
public class AttributeModel {

	/**
	 * Package-visible and mutable; the list starts empty.
	 */
	final List<Attribute> attributes = new ArrayList<>();
}
