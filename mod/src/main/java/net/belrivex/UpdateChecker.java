/*
 * Checks in a background thread, started only once, whether a release number above 31 is
 * published, and exposes the result as a status message. The first call to getUpdateMessage starts
 * the thread and returns the branding text; later calls return the warning once the thread has set
 * updateAvailable. The thread refreshes xrayversion.dat at most every 16 hours and otherwise reads
 * the cached copy.
 */
package net.belrivex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

public class UpdateChecker implements Runnable {
	private volatile static boolean started = false;
	private volatile static boolean updateAvailable = false;
	private UpdateChecker() {}

	public static String getUpdateMessage(String branding) {
		return isUpdateAvailable() ? "§cThere is an update available for XRay" : branding;
	}

	/**
	 * Double-checked locking on the volatile flag lets one caller start the thread; the result is
	 * read without waiting, so it stays false until the check finishes.
	 */
	private static boolean isUpdateAvailable() {
		if (!started)
			synchronized (UpdateChecker.class) {
			if (!started) {
				new Thread(new UpdateChecker()).start();
				started = true;
			}
		}
		return updateAvailable;
	}

	@Override
	public void run() {
		File versionFile = new File("xrayversion.dat");
		try {
			// lastModified gives 0 for a missing file, so the first run always downloads; 16 hours
			// is 57,600,000 ms.
			long lastModified = versionFile.lastModified();
			long deltaMinutes = (System.currentTimeMillis() - lastModified)/1000/60;
			XRayCore.log("last checked for updates " + deltaMinutes + " minutes ago");
			if (lastModified + 16 * 60 * 60 * 1000 < System.currentTimeMillis()) { //16 hours
				XRayCore.log("checking for updates...");
				try (	InputStream is = new URL("http://updates.example/version2?fromversion=31").openStream();
						OutputStream os = new FileOutputStream(versionFile)) {
					copy(is, os);
				}
			}
			try (	BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(versionFile), "UTF-8"))) {
				String realVersionString = input.readLine();
				// Only the part before the first dot counts: "32.4" becomes 32, which is above 31.
				if (realVersionString.indexOf('.') != -1)
					realVersionString = realVersionString.substring(0, realVersionString.indexOf('.'));
				double realVersion = Integer.parseInt(realVersionString);
				updateAvailable = realVersion > 31;
				XRayCore.log(updateAvailable ? "an update is available, version: " + realVersion : "there are no updates available." );
			}
		}
		catch (Exception e) {
			// Any failure is logged and leaves updateAvailable unchanged.
			XRayCore.log("there was a problem checking for updates:");
			e.printStackTrace(XRayCore.logStream);
		}
	}

	private static long copy(InputStream source, OutputStream output) throws IOException {
		long count = 0;
		byte[] buffer = new byte[8192];
		int n = 0;
		while ((n = source.read(buffer)) > 0) {
			output.write(buffer, 0, n);
			count += n;
		}

		return count;
	}
}
