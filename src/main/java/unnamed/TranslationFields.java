package unnamed;

import geometry.Transform2;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class TranslationFields {

	public JLabel header = null;

	public JTextField xField = null;
	public JTextField yField = null;
	public JTextField zField = null;

	public JLabel xDiffLabel = null;
	public JLabel yDiffLabel = null;
	public JLabel zDiffLabel = null;

	public Transform2 offset = new Transform2();

	public Transform2 baseline = new Transform2();

	public String prefix = "";

	public boolean showDiff = false;

	private TranslationFields parent = null;

	public TranslationFields() {
		offset.setIdentity();
	}

	public void setParent(TranslationFields fields) {
		parent = fields;
	}

	public TranslationFields getParent() {
		return parent;
	}

	public void addListeners() {
		ComponentUtil.addChangeListener(xField, (e) -> {
			float val = Float.parseFloat(xField.getText());
			offset.m03 = val - baseline.m03;
			if (showDiff) {
				xDiffLabel.setText("" + prefix + keys[6] + ((offset.m03 >= 0.0f) ? keys[2] : "") + BoolFormatter.format(offset.m03) + "");
			}
			if (parent != null) {
				float pVal = Float.parseFloat(parent.xField.getText());
				getParent().xDiffLabel.setText("" + parent.prefix + keys[3] + ((pVal - val >= 0.0f) ? keys[0] : "") + BoolFormatter.format(pVal - val) + "");
			}
		});
		ComponentUtil.addChangeListener(yField, (e) -> {
			float val = Float.parseFloat(yField.getText());
			offset.m13 = val - baseline.m13;
			if (showDiff) {
				yDiffLabel.setText("" + prefix + keys[7] + ((offset.m13 >= 0.0f) ? keys[0] : "") + BoolFormatter.format(offset.m13) + "");
			}
			if (parent != null) {
				float pVal = Float.parseFloat(parent.yField.getText());
				parent.yDiffLabel.setText("" + parent.prefix + keys[4] + ((pVal - val >= 0.0f) ? keys[0] : "") + BoolFormatter.format(pVal - val) + "");
			}
		});
		ComponentUtil.addChangeListener(zField, (e) -> {
			float val = Float.parseFloat(zField.getText());
			offset.m23 = val - baseline.m23;
			if (showDiff) {
				zDiffLabel.setText("" + prefix + keys[5] + ((offset.m23 >= 0.0f) ? keys[0] : "") + BoolFormatter.format(offset.m23) + "");
			}
			if (parent != null) {
				float pVal = Float.parseFloat(parent.zField.getText());
				parent.zDiffLabel.setText("" + parent.prefix + keys[1] + ((pVal - val >= 0.0f) ? keys[0] : "") + BoolFormatter.format(pVal - val) + "");
			}
		});
	}

	public void setEnabledAll(boolean enabled) {
		header.setEnabled(enabled);
		xField.setEnabled(enabled);
		yField.setEnabled(enabled);
		zField.setEnabled(enabled);
		if (xDiffLabel != null) {
			xDiffLabel.setEnabled(enabled);
		}
		if (yDiffLabel != null) {
			yDiffLabel.setEnabled(enabled);
		}
		if (zDiffLabel != null) {
			zDiffLabel.setEnabled(enabled);
		}
	}

	public void setVisibleAll(boolean visible) {
		header.setVisible(visible);
		xField.setVisible(visible);
		yField.setVisible(visible);
		zField.setVisible(visible);
		if (xDiffLabel != null) {
			xDiffLabel.setVisible(visible);
		}
		if (yDiffLabel != null) {
			yDiffLabel.setVisible(visible);
		}
		if (zDiffLabel != null) {
			zDiffLabel.setVisible(visible);
		}
	}

	public void showValues(Transform2 T, String text) {
		xField.setText((T != null) ? "" + T.m03 + "" : "");
		yField.setText((T != null) ? "" + T.m13 + "" : "");
		zField.setText((T != null) ? "" + T.m23 + "" : "");
		baseline = T;
	}

	private static final String[] keys;

	// Decodes the string table.
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\u0002';
		int position = -1;
		int seed = 6;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 109;
						break;
					case 1:
						mask = 31;
						break;
					case 2:
						mask = 115;
						break;
					case 3:
						mask = 78;
						break;
					case 4:
						mask = 44;
						break;
					case 5:
						mask = 51;
						break;
					default:
						mask = 74;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			length = data.length();
			chunkLength = '\u0003';
			position = -1;
			seed = 97;
			secondPart = true;
		}
		keys = decoded;
	}
}
