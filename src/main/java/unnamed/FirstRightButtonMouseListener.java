package unnamed;

/** Shows the hand cursor over a toolbar button of a {@link ZoomPanel} and tells its document when the button is clicked. */
class FirstRightButtonMouseListener extends FirstLeftButtonMouseListener {

    FirstRightButtonMouseListener(ZoomPanel panel) {
        // Adds nothing to its parent, so it behaves exactly as the left-button listener.
        super(panel);
    }
}
