/*
 * Serves as the shared action for the window's three option check boxes, copying all their states
 * into the configuration and saving it whenever any one of them is toggled.
 */
package net.belrivex;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stores the state of the interface's check boxes in the configuration and saves it.
 */
final class SaveSettingsAction extends AbstractAction {
    
    private XRayInterface window;
    
    public SaveSettingsAction(XRayInterface window, String name, boolean isSelected) {
        super(name);
        this.window = window;
        // SELECTED_KEY sets the initial ticked state of any button bound to this action.
        putValue(SELECTED_KEY, isSelected);
    }
    
    @Override
    public final void actionPerformed(ActionEvent event) {
        // All three boxes are read on every event, whichever one fired it.
        XRayConfig.instance.setXrayEnabled(window.enableXRayBox.isSelected());
        XRayConfig.instance.setCoordsEnabled(window.enableCoordsBox.isSelected());
        XRayConfig.instance.setSurvivalFly(window.enableFlyBox.isSelected());
        
        XRayConfig.save();
    }
    
}
