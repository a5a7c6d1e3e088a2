/*
 * Opens a frame whose centred label shows the whole seconds elapsed, updated on each tick of a
 * Swing timer, and stops that timer when disposed.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/** A small frame that shows the seconds since it opened. */
public class TimerFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private final JLabel label = new JLabel("0", SwingConstants.CENTER);
	private final long start = System.currentTimeMillis();
	private final Timer timer;

	public static void main(String[] args) {
		EventQueue.invokeLater(new Launcher2());
	}

	public TimerFrame(Window parent, Timer timer, String title) {
		super(title);
		// Without a timer given, one firing every 1000 ms is made; a given timer keeps its own
		// delay and any listeners it already has.
		this.timer = timer != null ? timer : new Timer(1000, null);
		this.timer.addActionListener(e -> label.setText(Long.toString(getElapsedSeconds())));
		add(label);
		setSize(240, 120);
		setLocationRelativeTo(parent);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.timer.start();
	}

	public long getElapsedSeconds() {
		// Integer division drops the fraction, so 2999 ms shows as 2.
		return (System.currentTimeMillis() - start) / 1000;
	}

	@Override
	public void dispose() {
		timer.stop();
		super.dispose();
	}
}
