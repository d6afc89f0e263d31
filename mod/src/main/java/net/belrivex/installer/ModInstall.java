/*
 * Install target for a Forge or LiteLoader profile or a modpack's mods folder, where XRay is added
 * as a jar file instead of by editing JSON. target is either a mods folder or a version-named
 * subfolder, and the installed state is whether either place already holds a jar whose manifest
 * TweakClass names an XRay tweaker. install deletes those jars and copies the running jar in; the
 * launcher profile is updated only when the target is the launcher's own mods folder or a folder
 * inside it.
 */
package net.belrivex.installer;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarFile;

import net.belrivex.MinecraftPaths;

class ModInstall extends JsonProfile {

	/**
	 * Computed once, when the class is loaded.
	 */
	private static final File modsDir = new File(MinecraftPaths.getMinecraftDir(), "mods");
private final File target;

ModInstall(String name, String versionName, String publishedTime, boolean installed) {
    this(name, versionName, parseDate(publishedTime), installed);
}

private ModInstall(String name, String versionName, Date publishedTime, boolean installed) {
    // A true flag chooses mods/<version>, a false one the mods folder itself.
    this(name, versionName, publishedTime, installed ? new File(modsDir, versionName) : modsDir);
}

ModInstall(String name, String id, Date time, File target) {
    super(name, id, time, hasXRayJars(target, id));
    this.target = target;
}

/**
 * direct means the target folder is already named after the version; otherwise its version
 * subfolder is checked too, so target mods with id 1.7.10 checks both mods and mods/1.7.10.
 */
private static boolean hasXRayJars(File target, String id) {
    boolean direct = target.getName().equals(id);
    return findXRayJars(target).size() > 0 || (!direct && findXRayJars(new File(target, id)).size() > 0);
}

@Override
public final boolean canInstall() {
    // Overrides JsonProfile so this reports false regardless of the installed flag.
    return false;
}

@Override
public final void install() throws IOException {
    // Version folder: the jar is always written there, and into the parent only if the parent had
    // old XRay jars. Otherwise the version subfolder gets a jar only if it had old jars, and the
    // main folder gets one unconditionally when the subfolder got none.
    if (this.target.getName().equals(this.getVersion())) {
        installInto(this.target, false);
        installInto(this.target.getParentFile(), true);
    } else {
        installInto(this.target, installInto(new File(this.target, this.getVersion()), true));
    }

    if (this.target.equals(modsDir) || this.target.getParentFile().equals(modsDir)) {
        this.updateLauncherProfile(this.getName());
    }
}

// Removes old XRay jars from the directory and copies the running jar there; when required, only if old jars were found.
private static boolean installInto(File target, boolean required) throws IOException {
    List<File> files = findXRayJars(target);
    Iterator iter = files.iterator();

    while(iter.hasNext()) {
        File file = (File)iter.next();
        // A failed delete stops the install before anything is copied, though earlier files in the
        // list may already be gone.
        if (!file.delete()) {
            throw new IOException("Unable to delete old XRay file: make sure Minecraft is not running.");
        }
    }

    if (files.size() > 0 || !required) {
        // Copies the code source of this class, the jar or folder the installer runs from, under a
        // fixed file name.
        FileUtils.download(ModInstall.class.getProtectionDomain().getCodeSource().getLocation(), new File(target, "XRay-4.6.2.jar"));
        return true;
    } else {
        return false;
    }
}

private static List<File> findXRayJars(File directory) {
    List result = new LinkedList();
    // listFiles returns null for a missing or unreadable folder, which yields an empty list.
    File[] files = directory.listFiles();
    if (files != null) {
        for (int i = 0; i < files.length; ++i) {
            File file = files[i];
            if (file.isFile() && (file.getName().endsWith(".jar") || file.getName().endsWith(".litemod"))) {
                try {
                    JarFile jar = new JarFile(file, false);

                    try {
                        if (jar.getManifest() != null) {
                            String value = jar.getManifest().getMainAttributes().getValue("TweakClass");
                            // Matched by substring, so both the Forge and the plain tweaker class
                            // names count as XRay.
                            if (value != null && (value.contains("XRayForgeTweaker") || value.contains("XRayTweaker"))) {
                                result.add(file);
                            }
                        }
                    } finally {
                        jar.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    return result;
}
}
