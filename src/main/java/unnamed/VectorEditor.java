package unnamed;

import geometry.Point3;

import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * A small widget that can edit vector data.
 *
 */
public class VectorEditor extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Stepping between value changes.
	 */
	private static float step = 0.5f;

	private SpinnerNumberModel createModel() {
		final SpinnerNumberModel m = new SpinnerNumberModel(
			Float.valueOf(0.0f), // value
			null, // min
			null, // max
			Float.valueOf(step) // step
		);
		m.addChangeListener(this::fireChange);
		return m;
	}

	private String title = "";
	private EmptyBorder border = new EmptyBorder(0, 5, 0, 0);
	private TitledBorder titledBorder = new TitledBorder(null, strings[13], TitledBorder.LEADING,
			TitledBorder.TOP, null, null);

	private JSpinner xSpinner;
	private JSpinner ySpinner;
	private JSpinner zSpinner;
	private JToggleButton iconToggle;
	private JPanel innerPanel;
	private final List<Consumer<Point3>> listeners = new CopyOnWriteArrayList<>();

	public boolean addListener(final Consumer<Point3> action) {
		return listeners.add(action);
	}

	public boolean removeListener(final Consumer<Point3> action) {
		return listeners.remove(action);
	}

	private void fireChange(final ChangeEvent evt) {
		final int flag = FieldConfig.secondaryFlag();
		final Iterator<Consumer<Point3>> iterator = listeners.iterator();
		// without the flag, the first listener is notified before the check
		if (flag == 0) {
			iterator.next().accept(getValue());
		}
		while (iterator.hasNext()) {
			iterator.next().accept(getValue());
		}
	}

	public VectorEditor(final String title) {
		this(title, true);
	}

	public VectorEditor(final String title, final boolean showIcon) {
		updateTitle(title);

		setLayout(new MigLayout(strings[12], strings[0], ""));

		innerPanel = new JPanel();
		innerPanel.setLayout(new MigLayout(strings[11], strings[10], strings[17]));
		add(innerPanel, strings[2]);

		final JLabel xLabel = new JLabel("");
		innerPanel.add(xLabel, strings[9]);
		xLabel.setBorder(new CompoundBorder(xLabel.getBorder(), border));

		xSpinner = new JSpinner();
		innerPanel.add(xSpinner, strings[4]);
		xSpinner.setModel(createModel());

		final JLabel yLabel = new JLabel("");
		yLabel.setBorder(new CompoundBorder(yLabel.getBorder(), border));
		innerPanel.add(yLabel, strings[6]);

		ySpinner = new JSpinner();
		final int flag = FieldConfig.primaryFlag();

		innerPanel.add(ySpinner, strings[8]);
		ySpinner.setModel(createModel());

		final JLabel zLabel = new JLabel("");
		zLabel.setBorder(new CompoundBorder(zLabel.getBorder(), border));
		innerPanel.add(zLabel, strings[16]);

		zSpinner = new JSpinner();
		innerPanel.add(zSpinner, strings[1]);
		zSpinner.setModel(createModel());

		iconToggle = new JToggleButton("");
		if (showIcon) {
			iconToggle.setToolTipText(strings[14]);
			final int iconSize = 16;
			iconToggle.setIcon(Lists.loadIcon(
					ResourceLocator.getPrefixedUrl(strings[15] + strings[18]), iconSize));
			iconToggle.setSelectedIcon(Lists.loadIcon(
					ResourceLocator.getPrefixedUrl(strings[15] + strings[7]), iconSize));
			iconToggle.setRolloverIcon(Lists.loadIcon(
					ResourceLocator.getPrefixedUrl(strings[15] + strings[3]), iconSize));
			iconToggle.setMargin(new Insets(-2, 0, -2, 0));
			innerPanel.add(iconToggle, strings[5]);
		}
		if (flag != 0) {
			FlagStore.store(new int[2]);
		}
	}

	private void updateTitle(final String newTitle) {
		final int flag = FieldConfig.primaryFlag();
		title = newTitle == null ? "" : newTitle;
		if (title.equals("")) {
			title = "";
			setBorder(null);
			if (flag != 0) {
				titledBorder.setTitle(title);
				setBorder(titledBorder);
			}
		} else {
			titledBorder.setTitle(title);
			setBorder(titledBorder);
		}
		revalidate();
	}

	/**
	 * Reads the value from the given spinner.
	 *
	 * @param spin target spinner
	 * @return value
	 */
	private float readSpinner(final JSpinner spin) {
		if (spin == null) {
			return 0;
		}
		return ((Number) spin.getValue()).floatValue();
	}

	/**
	 * Gets the current vector value.
	 *
	 * @return value
	 */
	public Point3 getValue() {
		return new Point3(readSpinner(xSpinner), readSpinner(ySpinner), readSpinner(zSpinner));
	}

	/**
	 * Updates the vector value.
	 *
	 * @param value new value
	 */
	public void setValue(final Point3 value) {
		Point3 tmp;
		if (value == null) {
			tmp = new Point3(0.0, 0.0, 0.0);
		} else {
			tmp = value;
		}
		xSpinner.setValue(tmp.getX());
		ySpinner.setValue(tmp.getY());
		zSpinner.setValue(tmp.getZ());
	}

	private static final String[] strings;

	static {
		// decodes the string table from two length-prefixed parts with their own keys
		String[] decoded = new String[19];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = '\f';
		int key = 25;
		boolean secondPart = false;
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				chars[index] ^= key ^ (index % 7 == 0 ? 91 : (index % 7 == 1 ? 65 : (index % 7 == 2 ? 7 : (index % 7 == 3 ? 58 : (index % 7 == 4 ? 5 : (index % 7 == 5 ? 70 : 19))))));
				++index;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0002';
			offset = -1;
			key = 66;
			secondPart = true;
		}
		strings = decoded;
	}
}
