package unnamed;

import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;
import java.util.WeakHashMap;

/** The base of all shape elements: when it changed, how often it was counted, and the layers it is drawn in. */
public class Connection2 implements ElementGroup, Joint {

	private static final Set<Connection2> elements = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

	private Date timestamp;
	private boolean dirty;
	private int count;
	private final EnumSet<LayerFlag> layers = EnumSet.allOf(LayerFlag.class);
	private boolean highlighted;

	public Connection2() {
		elements.add(this);
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	/** Sets when the element changed; a modification also marks it dirty. */
	@Override
	public void setTimestamp(Date timestamp, boolean modified) {
		this.timestamp = timestamp;
		if (modified)
			dirty = true;
	}

	public boolean isDirty() {
		return dirty;
	}

	@Override
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDrawnIn(LayerFlag layer) {
		return layers.contains(layer);
	}

	public void setFlag(LayerFlag layer, boolean on, boolean modified) {
		if (on)
			layers.add(layer);
		else
			layers.remove(layer);
		if (modified)
			setTimestamp(new Date(), true);
	}

	@Override
	public void setVisibleInPov(boolean visible, boolean notify) {
		setFlag(LayerFlag.DRAWN, visible, notify);
	}

	@Override
	public void setVisibleInTopView(boolean visible, boolean notify) {
		setFlag(LayerFlag.DRAWN_IN_MAP, visible, notify);
	}

	@Override
	public void setVisibleIn3D(boolean visible, boolean notify) {
		setFlag(LayerFlag.DRAWN_IN_3D, visible, notify);
	}

	@Override
	public void setVisibleInAllViews(boolean visible, boolean notify) {
		for (LayerFlag layer : LayerFlag.values())
			setFlag(layer, visible, notify);
	}

	/** Draws this element alone in the layer: every other element leaves it. */
	@Override
	public void isolate(LayerFlag layer, boolean notify) {
		synchronized (elements) {
			for (Connection2 other : elements)
				other.setFlag(layer, other == this, notify);
		}
	}

	@Override
	public void highlight() {
		highlighted = true;
	}

	public boolean isHighlighted() {
		return highlighted;
	}
}
