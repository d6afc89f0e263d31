package net.belrivex.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class InstallActionListener implements ActionListener {
	private XRayInstaller installer;

	InstallActionListener(XRayInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		// This dialog is modal, so nothing is written until the user dismisses it.
		JOptionPane.showMessageDialog(this.installer.frame, "Make sure Minecraft is not currently running.",
				this.installer.frame.getTitle(), JOptionPane.PLAIN_MESSAGE);

		try {
			InstallTarget t = (InstallTarget) this.installer.profileBox.getSelectedItem();

			// For a target that already has XRay, install() acts as an update.
			if (t.isInstalled()) {
				t.install();

				JOptionPane.showMessageDialog(this.installer.frame, "XRay has been updated successfully!",
						this.installer.frame.getTitle(), JOptionPane.PLAIN_MESSAGE);
			} else {
				if (t.canInstall() && t.canUpgrade()) {
					// The returned index lines up with the option constants: 0 "Create a new
					// profile" is YES_OPTION, 1 "Modify existing profile" is NO_OPTION, and 2
					// "Cancel" is CANCEL_OPTION. Closing the window gives CLOSED_OPTION (-1).
					switch (JOptionPane.showOptionDialog(this.installer.frame,
							"<html><p>Would you like to create a new profile that extends from the selected profile, or<br>install XRay <i>into</i> the selected profile.<p>" +
									"- If you choose to create a new profile, the existing profile will be left as is.</html>",
							this.installer.frame.getTitle(), JOptionPane.DEFAULT_OPTION,
							JOptionPane.PLAIN_MESSAGE, null, new String[] { "Create a new profile", "Modify existing profile", "Cancel" }, null)) {
						case JOptionPane.CANCEL_OPTION:
						case JOptionPane.CLOSED_OPTION:
							return;

						case JOptionPane.YES_OPTION:
							// A false result means no profile was created. Returning here skips
							// the success message and keeps the window open.
							if (!XRayInstaller.duplicateProfile(this.installer, t)) {
								return;
							}
							break;

						case JOptionPane.NO_OPTION:
							t.install();
							break;
					}
				} else if (t.canInstall()) {
					if (!XRayInstaller.duplicateProfile(this.installer, t)) {
						return;
					}
				} else if (t.canUpgrade()) {
					t.install();
				}

				JOptionPane.showMessageDialog(this.installer.frame, "XRay has been installed successfully!",
						this.installer.frame.getTitle(), JOptionPane.PLAIN_MESSAGE);
			}

			// The window is closed only after a successful install. On an exception the error
			// dialog appears and the window stays open for another attempt.
			this.installer.frame.setVisible(false);
			this.installer.frame.dispose();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this.installer.frame, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
