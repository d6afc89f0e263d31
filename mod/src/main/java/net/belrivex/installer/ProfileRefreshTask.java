package net.belrivex.installer;

import javax.swing.SwingUtilities;

final class ProfileRefreshTask implements Runnable {
	final XRayInstaller installer;

	ProfileRefreshTask(XRayInstaller installer) {
		this.installer = installer;
	}

	@Override
	public final void run() {
		// Profiles are loaded on the calling thread. The Swing components are then filled from the
		// event dispatch thread through invokeLater.
		this.installer.profiles.load();

		SwingUtilities.invokeLater(new ProfileListPopulator(this));
	}
}
