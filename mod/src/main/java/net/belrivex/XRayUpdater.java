/*
 * Checks in the background whether a version newer than 4.5 exists and turns the result into a
 * highlighted message. The first call to getUpdateMessage starts one worker thread. Until that
 * thread finishes, or if it fails, the caller's own message is returned unchanged. The thread
 * downloads the version file again only when the saved copy is more than four hours old. It then
 * reads the file's first line, cuts it to major.minor, and sets the shared volatile fields that
 * later calls read.
 */
package net.belrivex;

import java.io.BufferedReader;
import java.io.File;
import java.net.URL;

public class XRayUpdater implements Runnable {
	
	private static volatile boolean checkStarted = false;
	private static volatile boolean updateAvailable = false;
	
	private static volatile String latestVersion;
	
	private XRayUpdater() { }
	
	public static String getUpdateMessage(String message) {
		if (checkForUpdate())
			return "§cThere is an update available for XRay [ 4.5 => " + latestVersion + " ]";
		return message;
	}
	
	private static boolean checkForUpdate() {
		if (!checkStarted) {
			// Double-checked locking lets concurrent callers start at most one thread, and the
			// volatile flag makes the unlocked check see the update.
			synchronized (XRayUpdater.class) {
				if (!checkStarted) {
					new Thread(new XRayUpdater()).start();
					checkStarted = true;
				}
			}
		}
		return updateAvailable;
	}
	
	@Override
	public void run() {
		final File file = new File("xrayversion.dat");
		try {
			// A missing file gives 0 here, so the first run always downloads.
			final long lastModified = file.lastModified();
			
			XRayCore.log("last checked for updates " + ((System.currentTimeMillis() - lastModified) / 1000 / 60) + " minutes ago");
			
			// 4 * 60 * 60 * 1000 is four hours in milliseconds.
			if (lastModified + 4 * 60 * 60 * 1000 < System.currentTimeMillis()) {
				XRayCore.log("checking for updates...");
				FileIoUtils.downloadToFile(new URL("http://xray-updates.example/version2"), file);
			}
			
			try (final BufferedReader reader = FileIoUtils.openBufferedReader(file, FileIoUtils.UTF_8)) {
				String version = reader.readLine();
				
				// Keep only the part before a second dot.
				if (version.length() - version.replace(".", "").length() > 1) {
					// Cuts "4.6.1" to "4.6"; a one-dot value like "4.6" stays whole.
					version = version.substring(0, version.indexOf('.', version.indexOf('.') + 1));
				}
				
				latestVersion = version.trim();
			}
			
			// Compared number by number, so "4.10" is newer than "4.5".
			final String[] parts = latestVersion.split("\\.");
			updateAvailable = Integer.parseInt(parts[0]) > 4 || Integer.parseInt(parts[0]) == 4 && parts.length > 1 && Integer.parseInt(parts[1]) > 5;
			
			if (updateAvailable) {
				XRayCore.log("an update is available. version: " + latestVersion);
			} else {
				XRayCore.log("there are no updates available.");
			}
		} catch (final Exception e) {
			XRayCore.log("there was a problem checking for updates:");
			XRayCore.log(e.toString());
		}
	}
	
}
