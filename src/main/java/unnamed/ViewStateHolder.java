package unnamed;

/** What the overlay tab of a {@link ViewSettingsDialog} remembers while it is hidden. */
class ViewStateHolder {

    /**
     * The dialog whose overlay tab this state belongs to.
     */
    final ViewSettingsDialog dialog;

    /** The tint choice the user made, or null while none was made. */
    Boolean tintSelected;

    ViewStateHolder(ViewSettingsDialog dialog) {
        this.dialog = dialog;
    }
}
