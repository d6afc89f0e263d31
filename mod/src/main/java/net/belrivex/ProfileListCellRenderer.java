package net.belrivex;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders each list entry as a check box that is ticked when the selected profile enables it.
 */
final class ProfileListCellRenderer extends JCheckBox implements ListCellRenderer {
    
    private XRayInterface window;
    
    ProfileListCellRenderer(XRayInterface window) {
        this.window = window;
    }
    
    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {        
        // This one check box is handed back for every cell, so each property is set again on every
        // call. Values must be strings, and a profile must be selected while the list paints.
        setText((String)value);
        setSelected(((XRayProfile)window.profileBox.getSelectedItem()).isBlockEnabled((String)value));
        setFont(list.getFont());
        setBackground(list.getBackground());
        setForeground(list.getForeground());
        
        return this;
    }
    
}
