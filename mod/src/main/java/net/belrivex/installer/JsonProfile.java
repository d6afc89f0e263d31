/*
 * Launcher profile stored as versions/<name>/<name>.json whose install rewrites that file so the
 * game starts through launchwrapper with the XRay tweaker. It stamps the current time, swaps old
 * XRay tweak arguments for the new one, sets the main class, replaces any launchwrapper and xray
 * libraries, adds log4j libraries for 1.6 versions when missing, then writes the JSON back and
 * updates the launcher profile. The installed flag fixed at construction decides canInstall,
 * canUpgrade and isInstalled.
 */
package net.belrivex.installer;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonWriter;

import net.belrivex.MinecraftPaths;

class JsonProfile extends ReleaseVersion {

	/**
	 * True when the profile already carries XRay; both canInstall and canUpgrade then report
	 * false.
	 */
	private final boolean installed;

JsonProfile(String name, String versionName, String publishedTime, boolean installed) {
    this(name, versionName, parseDate(publishedTime), installed);
}

JsonProfile(String name, String versionName, Date publishedTime, boolean installed) {
    super(name, versionName, publishedTime);
    this.installed = installed;
}

@Override
public boolean canInstall() {
    return !this.installed;
}

@Override
public final boolean canUpgrade() {
    return !this.installed;
}

@Override
public final boolean isInstalled() {
    return this.installed;
}

@Override
public void install() throws IOException {
    // The whole file is read into memory first, which lets the same path be truncated and
    // rewritten later in this method.
    File jsonFile = new File(MinecraftPaths.getMinecraftDir(), "versions/" + this.getName() + "/" + this.getName() + ".json");
    JsonObject json = JsonParser.parseString(FileUtils.readText(jsonFile, FileUtils.UTF_8)).getAsJsonObject();

    json.addProperty("time", formatDate(new Date()));
    // Both case-insensitive patterns remove a --tweakClass flag together with a following token
    // ending in an XRay tweaker name, so repeated installs do not stack arguments. Example:
    // "--username x --tweakClass a.XRayTweaker" becomes "--username x " and, after trim,
    // "--username x --tweakClass net.belrivex.loader.XRayTweaker".
    String args = json.get("minecraftArguments").getAsString().replaceAll("(?i)--tweakClass\\s+\\S*XRayForgeTweaker", "").replaceAll("(?i)--tweakClass\\s+\\S*XRayTweaker", "");
    json.addProperty("minecraftArguments", args.trim() + " --tweakClass net.belrivex.loader.XRayTweaker");
    json.addProperty("mainClass", "net.minecraft.launchwrapper.Launch");
    JsonArray libs = json.getAsJsonArray("libraries");
    boolean log4jcore = false;
    boolean log4japi = false;

    // Drop existing launchwrapper/xray entries and note which log4j libraries are present.
    for (int i = 0; i < libs.size(); ++i) {
        // Library names are group:artifact:version, so parts[1] is the artifact; a name without a
        // colon throws here.
        String lib = libs.get(i).getAsJsonObject().get("name").getAsString();
        String[] parts = lib.split(":");
        if (!parts[1].equalsIgnoreCase("launchwrapper") && !parts[1].equalsIgnoreCase("xray")) {
            if (parts[1].equals("log4j-core")) {
                log4jcore = true;
            } else if (parts[1].equals("log4j-api")) {
                log4japi = true;
            }
        } else {
            // Removing shifts the later entries down one place, so i is stepped back to examine
            // the entry that moved into this slot.
            libs.remove(i);
            --i;
        }
    }

    // Added after the old entries were removed, so each of these libraries appears once.
    libs.add(createLibrary("net.belrivex:xray:4.6.2"));
    libs.add(createLibrary("net.minecraft:launchwrapper:1.12"));
    // The log4j libraries are added only for versions starting with "1.6", and only when that
    // artifact was not already listed.
    if (this.getVersion().startsWith("1.6")) {
        if (!log4jcore) {
            libs.add(createLibrary("org.apache.logging.log4j:log4j-core:2.0-beta9"));
        }

        if (!log4japi) {
            libs.add(createLibrary("org.apache.logging.log4j:log4j-api:2.0-beta9"));
        }
    }

    // Runs before the JSON is written, so if it throws the profile file is left unchanged.
    installLibraries(MinecraftPaths.getMinecraftDir());
    JsonWriter writer = new JsonWriter(FileUtils.newWriter(new File(MinecraftPaths.getMinecraftDir(), "versions/" + this.getName() + "/" + this.getName() + ".json"), FileUtils.UTF_8));
    Throwable primary = null;

    try {
        writer.setIndent("  ");
        Streams.write(json, writer);
    } catch (Throwable e) {
        primary = e;
        throw e;
    } finally {
        if (primary != null) {
            try {
                writer.close();
            } catch (Throwable e) {
                primary.addSuppressed(e);
            }
        } else {
            writer.close();
        }
    }

    // Called only after the writer has been closed without error.
    this.updateLauncherProfile(this.getName());
}
}
