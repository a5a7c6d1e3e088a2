package unnamed;

/** The mouse gesture that a tool is handling on a shape. */
public class ActionEvent2 {

	/** Where the mouse was at the gesture's last step and where it was pressed, in the view's pixels. */
	public int x, y, pressX, pressY;
	/** Whether the gesture is going on, and whether a modifier key is held. */
	public boolean active, modifierDown;
}
