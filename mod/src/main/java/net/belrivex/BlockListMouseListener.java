package net.belrivex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a row of the block list toggles that block in the selected profile and saves the
 * configuration.
 */
final class BlockListMouseListener extends MouseAdapter
{
    private XRayInterface window;

    BlockListMouseListener(XRayInterface window)
    {
        this.window = window;
    }

    @Override
    public final void mouseClicked(MouseEvent event)
    {
        // The row nearest to the click, as the list selects it; -1 only for an empty list.
        int index = this.window.blockList.locationToIndex(event.getPoint());

        if (index != -1)
        {
            XRayProfile profile = (XRayProfile) this.window.profileBox.getSelectedItem();
            String name = this.window.blockList.getModel().getElementAt(index);
            profile.setBlock(name, !profile.isBlockEnabled(name));
            this.window.blockList.repaint();
            XRayConfig.save();
        }
    }
}
