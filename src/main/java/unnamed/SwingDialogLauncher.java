/*
 * Builds and shows a dialog holding a new TogglePanel. The system look and feel is installed
 * before the dialog is made, after the current one is saved in a field. The window listener gets
 * this launcher, so it can reach that saved field.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

class SwingDialogLauncher implements Runnable {

    private final static String layoutConstraint;

    /** The look and feel of the program, which the dialog's own gives way to again once the dialog is made. */
    LookAndFeel programLookAndFeel;

    @Override
    public void run() {

        try {

            // This must run before the switch on the next line, because after it getLookAndFeel
            // would return the system look and the program's would be lost.
            programLookAndFeel = UIManager.getLookAndFeel();
            // Only components created after this call take the system look, which is why it comes
            // before the dialog is built.
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );


            final JDialog f = new JDialog();

            final Container contentPane = f.getContentPane();
            contentPane.setLayout( new BorderLayout() );
            // The panel goes into the BorderLayout region that the class constant names.
            contentPane.add( new TogglePanel(), layoutConstraint );

            f.addWindowListener( new LauncherWindowListener( this ) );

            // Disposing rather than hiding frees the dialog's resources and lets its window
            // listener receive the closed event.
            f.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );

            f.pack();
            // Calling pack first fixes the size, so passing null here centres the finished dialog
            // on the screen.
            f.setLocationRelativeTo( null );

            f.setVisible( true );
        } catch (Exception e) {
            // Failures, including an unsupported look and feel, are only printed and not rethrown,
            // so whoever runs this never sees them.
            e.printStackTrace();
        }
    }

    static {
        // XOR-masked constant
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 24;
                    break;
                case 4:
                    mask = 61;
                    break;
                case 5:
                    mask = 43;
                    break;
                default:
                    mask = 63;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (69 ^ mask));
        } while (++index < chars.length);

        layoutConstraint = new String( chars ).intern();
    }
}
