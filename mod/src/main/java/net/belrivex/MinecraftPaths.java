package net.belrivex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The game folder found from the user's home, as the launcher places it on each system.
 */
public final class MinecraftPaths {

	public static File getMinecraftDir() {
		String home = System.getProperty("user.home");
		String os = System.getProperty("os.name").toLowerCase();
		if (os.contains("win")) {
			return new File(System.getenv().getOrDefault("APPDATA", home), ".minecraft");
		}
		if (os.contains("mac")) {
			return new File(home, "Library/Application Support/minecraft");
		}
		return new File(home, ".minecraft");
	}

	// The sub-directories of a folder; empty when it is missing.
	public static List<File> listDirectories(File dir) {
		List<File> dirs = new ArrayList<>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					dirs.add(file);
				}
			}
		}
		return dirs;
	}
}
