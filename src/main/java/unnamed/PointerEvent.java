/*
 * Carries a pointer location, an optional AWT component and a required listener, plus a consumed
 * flag. Every constructor funnels into the first one, which rejects a null listener or location.
 * dispatch wraps the event in a new MenuRegistry and opens it.
 */
package unnamed;

import annotations.MaybeNull;
import annotations.NeverNull;

import java.awt.Component;
import java.awt.Point;
import java.util.Objects;

public class PointerEvent  {
	
	@NeverNull public Point location;
	@MaybeNull public Component component;
	@NeverNull public PlayerEventListener payload;
	
	public boolean consumed;
	
	public PointerEvent(@NeverNull PlayerEventListener pel, Point location) {
		this.payload = Objects.requireNonNull(pel);
		this.location = Objects.requireNonNull(location);
	}
	
	public PointerEvent(@MaybeNull Component component, @NeverNull PlayerEventListener pel, Point location) {
		this(pel, location);
		this.component = component;
	}
	
	public PointerEvent(@MaybeNull Component component, @NeverNull PlayerEventListener pel, int x, int y) {
		// Raw coordinates are wrapped in a new Point before delegating.
		this(component, pel, new Point(x, y));
	}
	
	public void dispatch() {
		new MenuRegistry(this).open();
	}

}
