package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** The folders of the scans that an import can be placed by; a choice in the shown dialog checks its input again. */
public class ScanComboModel extends DefaultComboBoxModel<Path> {

	private static final long serialVersionUID = 1L;

	private final ImportDialog2 dialog;

	public ScanComboModel(ImportDialog2 dialog, List<Path> scans) {
		// The scans are copied into an array, so later changes to the list do not show in the
		// combo.
		super(scans.toArray(new Path[0]));
		this.dialog = dialog;
	}

	@Override
	public void setSelectedItem(Object item) {
		super.setSelectedItem(item);
		// Not while the dialog is hidden, so setting a choice before it is shown runs no
		// validation.
		if (dialog.isVisible())
			dialog.validateInput();
	}
}
