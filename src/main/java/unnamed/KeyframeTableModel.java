package unnamed;

import javax.swing.table.DefaultTableModel;

/** The keyframes of a camera sequence editor; they are changed through the keyframe selector, not edited in place. */
class KeyframeTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	final CameraSequenceEditor owner;

	KeyframeTableModel(CameraSequenceEditor owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell can be edited in place, so the table shows the keyframes read-only.
		return false;
	}
}
