package net.belrivex.installer;

final class ProfileListPopulator implements Runnable {
	private ProfileRefreshTask owner;

	ProfileListPopulator(ProfileRefreshTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		boolean installed = false;

		// The box is cleared first so that repeated refreshes do not add duplicate entries.
		this.owner.installer.profileBox.removeAllItems();

		for (InstallTarget t : this.owner.installer.profiles.getProfiles()) {
			this.owner.installer.profileBox.addItem(t);

			installed |= t.isInstalled();
		}

		this.owner.installer.installButton.setEnabled(true);
		// Update-all is enabled only if at least one profile is installed. An empty list leaves it
		// disabled.
		this.owner.installer.updateButton.setEnabled(installed);
	}
}
