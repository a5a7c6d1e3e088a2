package unnamed;

import javax.swing.JSlider;

/** A slider in seconds that moves a player, from an offset in milliseconds. */
public class SeekOwner {

	final Player player;
	final JSlider slider;

	public SeekOwner(Player player, int lengthSeconds, long offset) {
		this.player = player;
		// Runs from 0 to the length, starting at 0. The offset goes to the listener, not the
		// slider.
		this.slider = new JSlider(0, lengthSeconds, 0);
		slider.addChangeListener(new SeekSliderListener(this, offset));
	}
}
