/*
 * Asks for a profile name together with an exclude-by-default check box, rejects names already in
 * use, and then adds, selects and saves the new profile.
 */
package net.belrivex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Asks for the name of a new profile and adds it to the configuration and the profile box.
 */
final class NewProfileListener implements ActionListener {
    
    private XRayInterface window;
    
    NewProfileListener(XRayInterface window) {
        this.window = window;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event) {
        JCheckBox box = new JCheckBox("Exclude all blocks by default");
        
        // The dialog returns null when cancelled, and in that case nothing is created.
        String name = JOptionPane.showInputDialog(
            window.frame,
            new Object[] {"Enter the name of the new profile", box},
            "New Profile",
            JOptionPane.QUESTION_MESSAGE
        );
        
        if (name != null) {
            // Duplicate names are refused before anything is added, so the configuration never
            // holds two profiles with the same name.
            if (XRayConfig.instance.getProfile(name) != null) {
                JOptionPane.showMessageDialog(window.frame, "A profile with that name already exists!");
                return;
            }
            // The flag passed here is the inverse of the check box, so it is true when the box is
            // left unticked.
            XRayProfile profile = XRayConfig.instance.addProfile(name, !box.isSelected());
            window.profileBox.addItem(profile);
            // Selecting the new profile at once makes it the current one in the window.
            window.profileBox.setSelectedItem(profile);
            XRayConfig.save();
        }
    }
    
}
