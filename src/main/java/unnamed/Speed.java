package unnamed;

import java.util.ArrayList;
import java.util.List;

import options.Choice;

/** The speed of the view's motion: a preset, the speed and its mode, and the wait between steps. */
public enum Speed {
	SLOW, NORMAL, FAST;

	private static Speed current = NORMAL;
	private static Mode mode = Mode.MANUAL;
	private static double speed;
	private static double waitTime;

	public static List<Choice> getChoices() {
		List<Choice> choices = new ArrayList<>();
		for (Speed value : values()) {
			choices.add(new Choice(value.toString(), () -> current == value, () -> current = value));
		}
		return choices;
	}

	public static Speed getDefault() {
		return NORMAL;
	}

	public static Mode getMode() {
		return mode;
	}

	public static void setMode(Mode value) {
		mode = value;
	}

	/** The speed set by the user; 0 where none is set yet. */
	public static double getSpeed() {
		return speed;
	}

	public static void setSpeed(int value) {
		speed = value;
	}

	/** The wait between steps set by the user, in seconds; 0 where none is set yet. */
	public static double getWaitTime() {
		return waitTime;
	}

	public static void setWaitTime(double seconds) {
		waitTime = seconds;
	}

	/** The highest speed: the engine's limit. */
	public static int getLimit() {
		return AppContext3.getInstance().getLimit();
	}
}
