package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;

/**
 * Lets files be dropped on a component and hands them on; the component's tool tip tells the user so. A dialog
 * sets it on its content pane while it takes files.
 */
public class DropHandler extends DropTarget {

	private static final long serialVersionUID = 1L;

	private final transient Consumer<File[]> onDrop;

	public DropHandler(JComponent target, String prompt, boolean showPrompt, Consumer<File[]> onDrop) {
		// Copy is the only action offered. No listener is passed because this class handles the
		// drop events itself.
		super(target, DnDConstants.ACTION_COPY, null);
		this.onDrop = onDrop;
		if (showPrompt)
			target.setToolTipText(prompt);
	}

	public DropHandler(JComponent target, Consumer<File[]> onDrop) {
		this(target, null, false, onDrop);
	}

	/** Files dropped on the image browser are added to the image source it shows. */
	public DropHandler(ImageBrowserDialog dialog) {
		this.onDrop = files -> {
			// With no image source shown, nothing is added, yet the drop still completes.
			if (dialog.imageSource == null)
				return;
			for (File file : files)
				dialog.imageSource.addImage(file.toPath(), false, true);
			// Refreshes at the last index, which is the file added last; this is -1 where the
			// source holds no images.
			dialog.refreshList(dialog.imageSource.getImagePaths().size() - 1);
		};
		setDefaultActions(DnDConstants.ACTION_COPY);
	}

	/** An image dropped on the import dialog is loaded as the image to import. */
	public DropHandler(ImportDialog2 dialog) {
		this.onDrop = files -> {
			// Only the first of several files is loaded, and an empty drop does nothing.
			if (files.length > 0)
				dialog.loadImage(files[0].toPath());
		};
		setDefaultActions(DnDConstants.ACTION_COPY);
	}

	@Override
	public synchronized void dragEnter(DropTargetDragEvent event) {
		// Only file lists are taken, and only as copies; anything else is refused while it is
		// dragged.
		if (event.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			event.acceptDrag(DnDConstants.ACTION_COPY);
		else
			event.rejectDrag();
	}

	@Override
	public synchronized void dragOver(DropTargetDragEvent event) {
		// Checked again at every move, so the same rule holds for the whole drag.
		dragEnter(event);
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			event.rejectDrop();
			return;
		}
		// The drop must be accepted before its data can be read.
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			@SuppressWarnings("unchecked")
			List<File> files = (List<File>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			// A failure in reading the data or in the handler is logged and reported as a failed
			// drop.
			onDrop.accept(files.toArray(new File[0]));
			event.dropComplete(true);
		} catch (Exception e) {
			Log.log.error(Log.format(e));
			event.dropComplete(false);
		}
	}
}
