/*
 * Popup menu for a NotificationButton; hiding it clears the button's popupMenu field when that
 * field still refers to this menu.
 */
package unnamed;

import javax.swing.JPopupMenu;

class ContextMenu extends JPopupMenu
{
    ContextMenu(NotificationButton owner)
    {
        this.owner = owner;
    }

    @Override
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        if (!b && owner.popupMenu == this)
            owner.popupMenu = null;
    }

    final NotificationButton owner;
}
