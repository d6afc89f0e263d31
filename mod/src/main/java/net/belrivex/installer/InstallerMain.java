package net.belrivex.installer;

final class InstallerMain implements Runnable {
	@Override
	public final void run() {
		// The look and feel is set before any component is created, so the new components pick it
		// up.
		XRayInstaller.setLookAndFeel();

		XRayInstaller.instance = new XRayInstaller((byte) 0);
		XRayInstaller.instance.show();
	}
}
