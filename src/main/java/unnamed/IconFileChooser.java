/*
 * A file chooser that puts a resource-located image on its dialog's icon and keeps that dialog for
 * later icon changes. While the open dialog is showing, ModalGuard is switched off.
 */
package unnamed;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class IconFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;
	
	private JDialog dialog;
	
	public IconFileChooser() {
		addComponentListener(new ResizeListener(this));
	}
	
	static ResourceLocator locator =  new ResourceLocator();
	
	@Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
        // The dialog is stored here, and setIconFromResource depends on it.
        JDialog dialog = super.createDialog(parent);
        dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getResourceUrl()));
        this.dialog = dialog;
        return dialog;
    }
	
	@Override
    public int showOpenDialog(Component parent) {
    	ModalGuard.setActive(false);
    	int i = super.showOpenDialog(parent);
    	// ModalGuard is switched back on only on normal return, not if the dialog throws.
    	ModalGuard.setActive(true);
		return i;
    }
	
	/**
	 * This must be called after createDialog has run, because dialog is null until then.
	 */
	public void setIconFromResource(String path) {
		Image image = Toolkit.getDefaultToolkit().getImage(
				ResourceLocator.getPrefixedUrl(path));
		dialog.setIconImage(image);
	}

}
