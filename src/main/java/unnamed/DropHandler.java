package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/** Lets files be dropped on a component and hands them on; the component's tool tip tells the user so. */
public class DropHandler extends TransferHandler {

	private final Consumer<File[]> onDrop;

	public DropHandler(JComponent target, String prompt, boolean showPrompt, Consumer<File[]> onDrop) {
		this.onDrop = onDrop;
		target.setTransferHandler(this);
		if (showPrompt)
			target.setToolTipText(prompt);
	}

	public DropHandler(JComponent target, Consumer<File[]> onDrop) {
		this(target, null, false, onDrop);
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support))
			return false;
		try {
			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			onDrop.accept(files.toArray(new File[0]));
			return true;
		} catch (Exception e) {
			Log.log.error(Log.format(e));
			return false;
		}
	}
}
