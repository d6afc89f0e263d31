/*
 * Removes the profile chosen in the window's profile box, but only after the user confirms it, and
 * then writes the configuration to disk.
 */
package net.belrivex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Deletes the selected profile after asking for confirmation.
 */
final class DeleteProfileListener implements ActionListener {
    
    private XRayInterface window;
    
    DeleteProfileListener(XRayInterface window) {
        this.window = window;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event) {
        Object selected = window.profileBox.getSelectedItem();
        // With nothing selected there is nothing to delete and no dialog is shown.
        if (selected == null) return;
        if (JOptionPane.showConfirmDialog(
            window.frame,
            "Are you sure you want to delete profile " + ((XRayProfile)selected).getName() + "?",
            "Delete Profile",
            JOptionPane.YES_NO_OPTION
        ) == JOptionPane.YES_OPTION) {
            // The profile is removed from the configuration before the box, and saving comes last
            // so the stored file matches both.
            XRayConfig.instance.removeProfile((XRayProfile)selected);
            window.profileBox.removeItem(selected);
            XRayConfig.save();
        }
    }
    
}
