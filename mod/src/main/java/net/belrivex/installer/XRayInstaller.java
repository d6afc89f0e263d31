/*
 * Swing window for picking a profile and installing XRay into it. The constructor builds the frame
 * with both buttons disabled and a loading placeholder in the combo box, attaches listeners that
 * each receive this instance, then starts a background thread running ProfileRefreshTask. main
 * creates the window through InstallerMain on the event thread. duplicateProfile asks for a new
 * profile name and rejects empty names, the target's own name and, unless the user confirms, an
 * existing version folder, before calling duplicate.
 */
package net.belrivex.installer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.belrivex.MinecraftPaths;

public class XRayInstaller {

	static XRayInstaller instance;
/**
 * Shared with the listeners and the refresh task through this instance.
 */
final ProfileList profiles = new ProfileList();
final JFrame frame;
final JComboBox<Object> profileBox = new JComboBox<>();
final JButton installButton = new JButton("Install");
final JButton updateButton = new JButton("Update all profiles");

private XRayInstaller() {
    // One column with as many rows as components, one pixel apart.
    JPanel panel = new JPanel(new GridLayout(0, 1, 0, 1));
    panel.add(new JLabel("Select the profile you want to install XRay into:"));
     panel.add(this.profileBox);

    JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 2, 0));
    buttonPanel.add(this.updateButton);
    buttonPanel.add(this.installButton);

    JPanel contentPanel = new JPanel(new BorderLayout(0, 6));
    // Empty border of 4 pixels on top and 12 on the other sides.
    contentPanel.setBorder(BorderFactory.createEmptyBorder(4, 12, 12, 12));
    contentPanel.add(panel, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.PAGE_END);

    this.frame = new JFrame("XRay v4.6.2");
    // Closing the window ends the whole JVM, including the profile loading thread.
    this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.frame.setResizable(false);
    this.frame.setAlwaysOnTop(true);
    this.frame.setIconImage(Toolkit.getDefaultToolkit().createImage(XRayInstaller.class.getResource("favicon.png")));

    
    this.frame.setContentPane(contentPanel);
    // Pressing Enter in the window triggers the install button.
    this.frame.getRootPane().setDefaultButton(this.installButton);

    this.installButton.setEnabled(false);
    this.updateButton.setEnabled(false);

    this.profileBox.addItem("Loading profiles...");
    this.profileBox.addActionListener(new ProfileSelectListener(this));
    this.installButton.addActionListener(new InstallActionListener(this));
    this.updateButton.addActionListener(new UpdateAllListener(this));

    (new Thread(new ProfileRefreshTask(this))).start();
}

/**
 * The private constructor is reachable from the rest of the package through this one; the byte is
 * ignored.
 */
XRayInstaller(byte unused) {
    this();
}

public final void show() {
    this.frame.setVisible(true);
    // pack runs before setLocationRelativeTo(null) so the window is centred using its final size.
    this.frame.pack();
    this.frame.setLocationRelativeTo(null);
}

public static void main(String[] args) {
    // Swing components must be created on the event thread, so InstallerMain runs there.
    SwingUtilities.invokeLater(new InstallerMain());
}

// Asks for a new profile name and copies the target into it; false if the user cancels.
static boolean duplicateProfile(XRayInstaller installer, InstallTarget target) throws IOException {
    // The suggestion starts as the target name plus "-XRay"; after a rejection the dialog reopens
    // showing the last entered name.
    String name = target.getName() + "-XRay";
    while (true) {
        name = (String) JOptionPane.showInputDialog(installer.frame, "Enter a name for the new modded profile:",
                installer.frame.getTitle(), JOptionPane.PLAIN_MESSAGE, null, null, name);
        if (name == null) {
            return false;
        }
        if (name.isEmpty()) {
            JOptionPane.showMessageDialog(installer.frame, "Your new profile name cannot be empty.",
                    installer.frame.getTitle(), JOptionPane.PLAIN_MESSAGE);
            continue;
        }
        // Compared without case, so a name differing from the target only in letter case is
        // rejected too.
        if (target.getName().equalsIgnoreCase(name)) {
            JOptionPane.showMessageDialog(installer.frame,
                    "You must create a different profile than the one you are installing into.",
                    installer.frame.getTitle(), JOptionPane.PLAIN_MESSAGE);
            continue;
        }
        // Only the existence of versions/<name> is checked, whether it is a file or a folder.
        if (!new File(MinecraftPaths.getMinecraftDir(), "versions/" + name).exists()) {
            break;
        }
        // Only No asks for another name; Yes or closing the dialog keeps this name and overwrites.
        if (JOptionPane.showConfirmDialog(installer.frame,
                String.format("<html><b>Warning: <u>%s</u> already exists!</b><br>If you continue this will be overwritten.<br>Are you sure you want to continue?</html>",
                name), "Overwrite?", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.NO_OPTION) {
            break;
        }
    }
    // Any IOException from duplicate reaches the caller; the base InstallTarget throws
    // UnsupportedOperationException here.
    target.duplicate(name);
    return true;
}

// Uses the system look and feel, falling back to the cross-platform one.
static void setLookAndFeel() {
    try {
        // Any failure, even an Error, falls back to the cross-platform look; if that fails too,
        // the current look stays.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Throwable e) {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Throwable e2) {
        }
    }
}
}
