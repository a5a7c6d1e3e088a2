/*
 * A plain Swing panel that adds nothing beyond a serialization version.
 */
package unnamed;

import javax.swing.JPanel;

public class MainPanel extends JPanel {

    private static final long serialVersionUID = 1L;
}
