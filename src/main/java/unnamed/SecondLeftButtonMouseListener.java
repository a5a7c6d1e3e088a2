package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the hand cursor over a toolbar button of a {@link ZoomPanel} and tells its document when the button is clicked. */
class SecondLeftButtonMouseListener extends MouseAdapter {

    private final ZoomPanel panel;

    SecondLeftButtonMouseListener(ZoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        panel.showHandCursor();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        panel.fireEvent();
    }
}
