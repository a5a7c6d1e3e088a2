package unnamed;

/** The groups of buttons that a view's navigation menu can be made of, in the order they are listed. */
public enum MenuAction {
    /**
     * Moving a constant moves its group in the listed order.
     */
    ZOOM,
    MOVE_AROUND,
    MOVE_LEGACY,
    SWITCH_STATIONS,
    LOCALIZE_ON_2D,
    PROJECTION_CAMERA,
    FOREIGN_STATIONS,
    DISPLAY_STATIONS,
    DISPLAY_POINT_CLOUD,
    DISPLAY_AUTOLOAD,
    SEPARATOR,
    FLY_WALK,
    SCREENSHOT,
    HUMAN_HEIGHT,
    RESET_VIEW
}
