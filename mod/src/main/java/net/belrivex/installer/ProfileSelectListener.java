package net.belrivex.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProfileSelectListener implements ActionListener {
	private XRayInstaller installer;

	ProfileSelectListener(XRayInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		// The selection is null when the box holds no items, and the placeholder string while the
		// profiles load. In both cases the button label is left unchanged.
		if (this.installer.profileBox.getSelectedItem() instanceof InstallTarget) {
			InstallTarget profile = (InstallTarget) this.installer.profileBox.getSelectedItem();

			this.installer.installButton.setText((profile.isInstalled()) ? "Update" : "Install");
		}
	}
}
