/*
 * Popup menu owned by a DropdownButton; when hidden while still the owner's popupMenu, it clears
 * that field and refreshes the button's parent through parentOf.
 */
package unnamed;

import javax.swing.JPopupMenu;

class DropdownMenu extends JPopupMenu
{
    DropdownMenu(DropdownButton owner)
    {
        this.owner = owner;
    }

    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (!visible && (this == owner.popupMenu))
        {
            owner.popupMenu = null;
            DropdownButton.parentOf(owner).refresh();
        }
    }

    final DropdownButton owner;
}
