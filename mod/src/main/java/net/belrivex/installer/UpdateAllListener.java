package net.belrivex.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Reinstalls XRay into every listed profile that already has it. Profiles without XRay are left
 * alone.
 */
final class UpdateAllListener implements ActionListener {
	private XRayInstaller installer;

	UpdateAllListener(XRayInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		JOptionPane.showMessageDialog(this.installer.frame, "Make sure Minecraft is not currently running.",
				this.installer.frame.getTitle(), JOptionPane.PLAIN_MESSAGE);

		try {
			// An exception stops the loop partway through. Profiles updated before it stay
			// updated, and the window stays open.
			for (int i = 0; i < this.installer.profileBox.getItemCount(); i++) {
				InstallTarget t = (InstallTarget) this.installer.profileBox.getItemAt(i);

				if (t.isInstalled()) {
					System.out.println("updating profile " + t.getName());
					t.install();
				}
			}

			JOptionPane.showMessageDialog(this.installer.frame, "XRay has been updated successfully!",
					this.installer.frame.getTitle(), JOptionPane.PLAIN_MESSAGE);

			this.installer.frame.setVisible(false);
			this.installer.frame.dispose();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this.installer.frame, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
