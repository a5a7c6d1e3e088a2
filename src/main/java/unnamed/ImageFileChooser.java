package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * File chooser that builds its UI with the system look and feel
 * and gives its dialog the application icon, or the one set by setIconPath.
 */
public class ImageFileChooser extends javax.swing.JFileChooser
{
	private static final long	serialVersionUID	= 1L;

	private javax.swing.JDialog iconDialog;
	private String iconPath;

	static ResourceLocator locator;
	private static final String backgroundKey;

	// decodes the background color key
	static {
		char[] chars="".toCharArray();
		int key=85;
		int x=0;
		do{
			switch(x%7){
			case 0:
				chars[x]=(char)(chars[x] ^ (key ^ 105));
				break;
			case 1:
				chars[x]=(char)(chars[x] ^ (key ^ 17));
				break;
			case 2:
				chars[x]=(char)(chars[x] ^ (key ^ 86));
				break;
			case 3:
				chars[x]=(char)(chars[x] ^ (key ^ 35));
				break;
			case 4:
				chars[x]=(char)(chars[x] ^ (key ^ 41));
				break;
			case 5:
				chars[x]=(char)(chars[x] ^ (key ^ 29));
				break;
			default:
				chars[x]=(char)(chars[x] ^ (key ^ 75));
				break;
			}
		}while(++x<chars.length);
		backgroundKey=new String(chars).intern();
		locator=new ResourceLocator();
	}
	/* (non-Javadoc)
	 * @see javax.swing.JFileChooser#createDialog(java.awt.Component)
	 */
	@Override
	protected JDialog createDialog(Component parent) throws HeadlessException
	{
		JDialog jd= super.createDialog(parent);
		java.net.URL u = iconPath == null ? ResourceLocator.getResourceUrl() : ResourceLocator.getPrefixedUrl(iconPath);
		Image image = Toolkit.getDefaultToolkit().getImage(u);
		jd.setIconImage(image);
		iconDialog=jd;
		return jd;
	}

	
	public void setIconPath(String path) {
		iconPath = path;
		Image i = Toolkit.getDefaultToolkit().getImage(ResourceLocator.getPrefixedUrl(path));
		if (iconDialog != null)
			iconDialog.setIconImage(i);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#updateUI()
	 */
	@Override
	public void updateUI()
	{
		LookAndFeel laf = UIManager.getLookAndFeel();
		try {
	      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    } catch (Throwable ex) {
	      // cannot set system look and if it doesn't work, continue without using it as fallback
	      laf = null;
	    }

	    // call updateUI with System L&F
	    super.updateUI();

	    if (laf != null){
	      Color c=UIManager.getColor(backgroundKey);
			setBackground(c);
			setOpaque(true);
	      // restore the original L&F
	      try {
	        UIManager.setLookAndFeel(laf);
	      } catch (UnsupportedLookAndFeelException ex) {
	        Log.log.debug(Log.getStackTrace(ex));
	      }
		}
	}
}
