package net.belrivex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the blocks of the profile chosen in the profile box.
 */
final class ProfileSelectionListener implements ActionListener
{
    private XRayInterface window;

    ProfileSelectionListener(XRayInterface window)
    {
        this.window = window;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        this.window.refresh();
    }
}
