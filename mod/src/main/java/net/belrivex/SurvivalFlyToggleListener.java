package net.belrivex;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Stores the survival fly box in the configuration and saves it.
 */
final class SurvivalFlyToggleListener implements ItemListener
{
    private XRayInterface window;

    SurvivalFlyToggleListener(XRayInterface window)
    {
        this.window = window;
    }

    @Override
    public final void itemStateChanged(ItemEvent event)
    {
        XRayConfig.instance.setSurvivalFly(this.window.enableFlyBox.isSelected());
        XRayConfig.save();
    }
}
