/*
 * Opens a resizable OK/Cancel dialog around a text area holding the configured coordinates text,
 * and stores the edited text and saves only when OK is chosen.
 */
package net.belrivex;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Opens a dialog for editing the coordinates stored in the configuration.
 */
final class EditCoordinatesListener implements ActionListener {
    
    private XRayInterface window;
    
    EditCoordinatesListener(XRayInterface window) {
        this.window = window;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event) {
        JTextArea area = new JTextArea(XRayConfig.instance.getCoordinates());
        JOptionPane pane = new JOptionPane(new JScrollPane(area), JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        // createDialog builds a modal dialog, so setVisible below blocks until the user closes it
        // and the pane's value is then final.
        JDialog dialog = pane.createDialog(window.frame, "Edit Coordinates");
        dialog.setResizable(true);
        dialog.setMinimumSize(new Dimension(400, 280));
        dialog.setLocationRelativeTo(window.frame);        
        dialog.setVisible(true);
        // Closing the window leaves a value that is not an Integer, and the instanceof check turns
        // that case into a cancel.
        if ((pane.getValue() instanceof Integer) && ((Integer)pane.getValue()).intValue() == JOptionPane.OK_OPTION) {
            XRayConfig.instance.setCoordinates(area.getText());
            XRayConfig.save();
        }
    }
    
}
