/*
 * Implements a position input field whose value is a unit direction, offering up to four buttons:
 * a picker action, a two-point drag selection, a pick that yields a vector, and a negation. Each
 * path ends in applyDirection or negateDirection, which store the result through updateValue as a
 * DIR3 value. A running selection is held in the shared selection field. Start methods first call
 * finishSelection and then register a callback with SelectionManager, and deactivate clears that
 * state again. Mouse clicks and drags are routed to the active selector, and the optional listener
 * is given start and end points so it can follow the drag.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Point3;
import geometry.Vector3d;
import geometry.Vector3f;

import java.util.List;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

public class DirectionPicker extends PositionInputField {
	
	private AbstractButton firstButton;
	private AbstractButton secondButton;
	private AbstractButton thirdButton;
	private AbstractButton fourthButton;
	
	/**
	 * Null while no selection is running; startSelection and startPicking set it, deactivate
	 * clears it, and hasSelection reports it.
	 */
	@Nullable
	protected Selector selection;
	/**
	 * Passed to SelectionManager.begin as the reference for point selection and reset to null on
	 * deactivate.
	 */
	protected Point3 reference;
	protected SelectionHandler handler;
	protected SelectionListener listener;
	private static final String[] strings;
	
	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean hasSelection() {
		return selection != null;
	}
	
	public DirectionPicker(@NonNull Messages direction, boolean b1, boolean b2
			, PositionFormat format, FieldState state, JPanel panel) {
		super(direction, state == FieldState.ENABLED, format, state, panel);
	}
	
	@Override
	protected void buildLayout() {
		String insertBefore = String.format(strings[9]
				,100 / columnCount);
		StringBuilder sb = new StringBuilder();
		int flag = FieldConfig.primaryFlag();
		int count = 0;
		// with the flag set, the first column is added before the bound check
		if (flag != 0) {
			sb.append(insertBefore);
			count++;
		}
		while (count < columnCount) {
			sb.append(insertBefore);
			count++;
		}
		layoutBuilder = new LayoutBuilder(strings[18], sb.toString(), strings[13]);
		setLayout(layoutBuilder.build());
	}
	
	@Override
	protected void reset() {
		// Rebuilds all four buttons as ENABLED into buttonPanel after the base reset.
		super.reset();
		createButtons(buttonPanel, FieldState.ENABLED, FieldState.ENABLED
				, FieldState.ENABLED, FieldState.ENABLED);
	}
	
	@Override
	public void syncButtons() {
		super.syncButtons();
		// Buttons whose state was HIDDEN were never created, so each one is null-checked.
		boolean b = this.state == FieldState.ENABLED;
		if (firstButton != null) firstButton.setEnabled(b);
		if (secondButton != null) secondButton.setEnabled(b);
		if (thirdButton != null) thirdButton.setEnabled(b);
		if (fourthButton != null) fourthButton.setEnabled(b);
	}
	
	private void createButtons(JPanel panel, FieldState firstState
			, FieldState secondState, FieldState thirdState, FieldState fourthState) {
		// With no panel given, the buttons are added to this field itself.
		if (panel == null) panel = this;
		String style = strings[0];
		int size = 16;
		if (firstState != FieldState.HIDDEN) {
			List icon = ButtonFactory
					.icons(strings[3], strings[17]
							, strings[4]);
			PickerAction pickerAction = new PickerAction(this, "");
			firstButton = new ButtonFactory
					(Messages.DEFAULT
							, new Messages(strings[16])
							, icon
							, size, firstState, Boolean.valueOf(true), JButton.class)
					.withStyle(style).withAction(pickerAction).build();
			panel.add(firstButton);
		}
		if (secondState != FieldState.HIDDEN) {
			List icon
					= ButtonFactory.icons(strings[7]);
			// The second button starts a two-point drag selection, the third starts a pick, and
			// the fourth negates the current direction.
			Action action = (ButtonFactory.toAction(this::startSelection));
			secondButton = new ButtonFactory
					(Messages.DEFAULT
							, new Messages(strings[5])
							, icon, size, secondState
							, Boolean.valueOf(true)
							, JButton.class).withStyle(style).withAction(action)
					.build();
			panel.add(secondButton);
		}
		if (thirdState != FieldState.HIDDEN) {
			List icon
					= (ButtonFactory.icons(strings[15]));
			Action action = (ButtonFactory.toAction(this::startPicking));
			thirdButton = new ButtonFactory
					(Messages.DEFAULT
							, new Messages(strings[11])
							, icon, size, thirdState
							, Boolean.valueOf(true)
							, JButton.class).withStyle(style).withAction(action)
					.build();
			panel.add(thirdButton);
		}
		if (fourthState != FieldState.HIDDEN) {
			List icon
					= (ButtonFactory.icons(strings[12]));
			Action action = (ButtonFactory.toAction(this::negateDirection));
			fourthButton = new ButtonFactory
					(Messages.DEFAULT
							, new Messages(strings[2])
							, icon, size, fourthState
							, Boolean.valueOf(true)
							, JButton.class).withStyle(style).withAction(action)
					.build();
			panel.add(fourthButton);
		}
	}
	
	/**
	 * Cancels this field's own selection and the manager's active one; with the flag set, any
	 * other active selection is cancelled as well.
	 */
	protected void finishSelection(boolean b) {
		int flag = FieldConfig.primaryFlag();
		SelectionManager controller = SelectionManager.getInstance();
		if (selection != null) {
			cancelSelection(b);
			controller.cancel(true);
			if (flag == 0) return;
		}
		if (controller.getActive() != null) controller.cancel(true);
	}
	
	@Override
	protected void startSelection() {
		// Any earlier selection is ended before a new one starts, so only one selector feeds the
		// manager at a time.
		finishSelection(false);
		super.startSelection();
		selection = (new PointSelector());
		Function function
				= (o -> {
			int flag = FieldConfig.secondaryFlag();
			SelectionResult result;
			if (o instanceof Vector3d) {
				applyDirection((Vector3d) o);
				result = (SelectionResult.SUCCESS);
				if (flag != 0) {
					endSelection();
					return result;
				}
			}
			String join = strings[6];
			Log.log.error(new StringBuilder
					(join).append((o == null) ? strings[10]
					: o.getClass().getSimpleName()).toString());
			result = (SelectionResult.FAILED);
			endSelection();
			return result;
		});
		SelectionManager.getInstance().begin(selection, reference, function);
	}
	
	@Override
	protected synchronized void deactivate(boolean b) {
		super.deactivate(b);
		reference = null;
		SelectionManager.getInstance().cancel(b);
		selection = null;
		if (listener != null) listener.selectionEnded();
	}
	
	protected void negateDirection() {
		// Negates a copy so currentValue itself is left unchanged; (0,0,1) becomes (0,0,-1).
		Point3 negated = new Point3(currentValue);
		negated.negate();
		updateValue(ValueKind.DIR3, negated, true);
	}
	
	protected void applyDirection(Vector3d vector3d) {
		// A zero-length vector is ignored because normalizing it would divide by zero. Other
		// vectors are copied, adjusted and scaled to length 1; (0,3,4) normalizes to (0,0.6,0.8).
		if (vector3d.lengthSquared() != 0.0) {
			Vector3d adjusted = new Vector3d(vector3d);
			Geo.adjust(adjusted);
			adjusted.normalize();
			updateValue(ValueKind.DIR3, adjusted, true);
		}
	}
	
	@Override
	protected synchronized boolean handleClick(@Nullable MouseInput mouse) {
		int flag = FieldConfig.secondaryFlag();
		if (selection == null) {
			Log.log.error(strings[14]);
			if (flag != 0) return false;
		}
		// Only a click that hits something is fed to the selector; a miss returns false.
		if (mouse != null && mouse.getHit() != null) {
			Point3 point = mouse.getHit().getPoint();
			PointInput clickInput = new PointInput(point
					, EventType.MOUSE_CLICK);
			selection.handle((Plugin) clickInput);
			if (selection.isComplete()) {
				endSelection();
				if (flag != 0) return true;
			}
			// After the first point, the listener gets the handler and start point so it can show
			// the drag.
			if (selection.getPointCount() == 1 && listener != null) {
				listener.setHandler(handler);
				listener.setStartPoint(point);
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean handleDrag(@Nullable MouseInput mouse) {
		if (selection == null) {
			Log.log.error(strings[8]);
			return false;
		}
		// A drag counts only while exactly one point is recorded. The direction from that point to
		// the current hit is applied live on every move.
		if (selection.getPointCount() != 1) return false;
		if (mouse == null || mouse.getHit() == null) return false;
		Point3 startPoint = ((PointSelector) selection).getPoint(0);
		Point3 endPoint = mouse.getHit().getPoint();
		
		if (listener != null) listener.setEndPoint(endPoint);
		applyDirection(Rounding.direction(startPoint, endPoint));
		return true;
	}
	
	protected void startPicking() {
		finishSelection(false);
		// A pick has no reference point. The callback expects a Vector3f, which is widened to
		// Vector3d before it is applied.
		selection = (new PickSelector());
		Function function
				= (o -> {
			int flag = FieldConfig.secondaryFlag();
			SelectionResult result;
			if (o instanceof Vector3f) {
				applyDirection(new Vector3d((Vector3f) o));
				result = (SelectionResult.SUCCESS);
				if (flag != 0) {
					endSelection();
					return result;
				}
			}
			String join = strings[1];
			Log.log.error(new StringBuilder(join)
					.append(o.getClass().getSimpleName()).toString());
			result = (SelectionResult.FAILED);
			endSelection();
			return result;
		});
		SelectionManager.getInstance().begin(selection, null, function);
	}
	
	public SelectionHandler getHandler() {
		// Handed to the listener when the first point of a drag selection is clicked.
		return (handler);
	}
	
	public void setHandler(SelectionHandler handler) {
		this.handler = handler;
	}
	
	static {
		// decodes the string table from two length-prefixed parts with their own keys
		String[] decoded = new String[19];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 17;
		int key = 126;
		boolean secondPart = false;
		int offset = -1;
		while (true) {
			offset++;
			char[] ch = data.substring(offset, offset + chunkLength).toCharArray();
			int l = 0;
			do {
				// Each character is XORed with the part's key and with one of seven masks chosen
				// by its position modulo 7.
				ch[l] ^= key ^ (l % 7 == 0 ? 16
						: l % 7 == 1 ? 94
						: l % 7 == 2 ? 15
						: l % 7 == 3 ? 66
						: l % 7 == 4 ? 120
						: l % 7 == 5 ? 12
						: 74);
				l++;
			} while (l < ch.length);
			decoded[count++] = new String(ch).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				// After each chunk, the character at the current offset holds the length of the
				// next chunk.
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondPart)
				break;
			// The second part restarts at offset -1 with its own initial length and key; after it
			// is read, the loop ends.
			data = "";
			dataLength = data.length();
			chunkLength = '\n';
			offset = -1;
			key = 7;
			secondPart = true;
		}
		strings = decoded;
	}
}
