/*
 * Builds the list of install targets shown by the installer. load starts with fixed release
 * entries, then scans the launcher's versions folder, a Technic modpack folder and ATLauncher
 * instances, keeping only entries whose Minecraft version equals one of the release names. A bad
 * entry is skipped or logged so the scan goes on, and the list is sorted newest first at the end.
 * load appends to the existing list, so it is meant to run once per instance.
 */
package net.belrivex.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import net.belrivex.MinecraftPaths;
import net.belrivex.loader.VersionDetector;

public final class ProfileList {

	private List<InstallTarget> profiles = new ArrayList();

static {
    new JsonParser();
}

public final List<InstallTarget> getProfiles() {
    // Returns the live list, not a copy.
    return this.profiles;
}

// Collects the known releases plus matching launcher, Technic and ATLauncher profiles, newest first.
public final void load() {
    // These releases are both targets in their own right and the set of supported versions; every
    // other entry must resolve to one of these names. Their timestamps set their place in the
    // sort.
    this.profiles.add(new ReleaseVersion("1.6.4", "2013-09-19T17:52:37+02:00"));
    this.profiles.add(new ReleaseVersion("1.7.2", "2013-10-25T15:00:00+02:00"));
    this.profiles.add(new ReleaseVersion("1.7.4", "2013-12-09T13:28:10+01:00"));
    this.profiles.add(new ReleaseVersion("1.7.5", "2014-02-26T10:22:17+01:00"));
    this.profiles.add(new ReleaseVersion("1.7.9", "2014-04-14T15:29:23+02:00"));
    this.profiles.add(new ReleaseVersion("1.7.10", "2014-05-14T19:29:23+02:00"));
    this.profiles.add(new ReleaseVersion("1.8", "2014-09-02T08:24:35+00:00"));
    this.profiles.add(new ReleaseVersion("1.8.1", "2014-11-24T14:13:31+00:00"));
    this.profiles.add(new ReleaseVersion("1.8.2", "2015-02-19T15:47:29+00:00"));
    this.profiles.add(new ReleaseVersion("1.8.3", "2015-02-20T14:00:09+00:00"));
    this.profiles.add(new ReleaseVersion("1.8.4", "2015-04-17T11:37:50+00:00"));
    this.profiles.add(new ReleaseVersion("1.8.5", "2015-05-22T11:15:28+00:00"));
    this.profiles.add(new ReleaseVersion("1.8.6", "2015-05-25T10:31:19+00:00"));
    this.profiles.add(new ReleaseVersion("1.8.7", "2015-06-05T10:10:44+00:00"));
    this.profiles.add(new ReleaseVersion("1.8.8", "2015-07-27T12:31:28+02:00"));
    this.profiles.add(new ReleaseVersion("1.8.9", "2015-12-03T03:24:39-06:00"));
    Set<String> jarVersions = new HashSet<>();
    for (InstallTarget release : this.profiles) {
        jarVersions.add(release.getName());
    }

    for (File versionDir : MinecraftPaths.listDirectories(new File(MinecraftPaths.getMinecraftDir(), "versions"))) {
        String name = versionDir.getName();
        File jsonFile = new File(versionDir, name + ".json");
        // A folder named exactly like a release is skipped because the release entry already
        // stands for it; a folder without <name>.json is skipped too.
        if (!jarVersions.contains(name) && jsonFile.isFile()) {
            try {
                JsonObject json = JsonParser.parseString(FileUtils.readText(jsonFile, FileUtils.UTF_8)).getAsJsonObject();
                String version = resolveVersionKey(json);
                if (jarVersions.contains(version)) {
                    String time = json.get("releaseTime").getAsString();
                    String args = json.get("minecraftArguments").getAsString();
                    // A Forge or LiteLoader tweaker in the arguments makes it a ModInstall, with
                    // the LiteLoader flag choosing mods/<version> as its folder; any other profile
                    // counts as installed when its arguments contain "xray" in any case.
                    boolean forge = args.contains("FMLTweaker");
                    boolean liteLoader = args.contains("LiteLoaderTweaker");
                    JsonProfile prof;
                    if (!forge && !liteLoader) {
                        prof = new JsonProfile(name, version, time, args.toLowerCase().contains("xray"));
                    } else {
                        prof = new ModInstall(name, version, time, liteLoader);
                    }

                    this.profiles.add(prof);
                }
            } catch (Exception ignored) {
            }
        }
    }

    // .technic is looked for next to the Minecraft folder, and its settings.json may move it
    // through a "directory" key.
    File technicDir = new File(MinecraftPaths.getMinecraftDir().getParentFile(), ".technic");
    File technicSettings = new File(technicDir, "settings.json");
    if (technicSettings.isFile()) {
        try {
            Reader reader = FileUtils.newBufferedReader(technicSettings, FileUtils.UTF_8);
            Throwable primary = null;

            try {
                JsonObject settings = JsonParser.parseReader(reader).getAsJsonObject();
                if (settings.has("directory")) {
                    technicDir = new File(settings.get("directory").getAsString());
                }
            } catch (Throwable e) {
                primary = e;
                throw e;
            } finally {
                if (primary != null) {
                    try {
                        reader.close();
                    } catch (Throwable closeError) {
                        primary.addSuppressed(closeError);
                    }
                } else {
                    reader.close();
                }

            }
        } catch (Exception ignored) {
        }

        for (File modpack : MinecraftPaths.listDirectories(new File(technicDir, "modpacks"))) {
            String instanceName = modpack.getName();
            // The display name comes from the pack's cache.json when present, else the folder name
            // stays.
            File cacheFile = new File(technicDir, "assets/packs/" + modpack.getName() + "/cache.json");

            try {
                Reader reader = FileUtils.newBufferedReader(cacheFile, FileUtils.UTF_8);
                Throwable primary = null;

                try {
                    JsonObject cache = JsonParser.parseReader(reader).getAsJsonObject();
                    if (cache.has("displayName")) {
                        instanceName = cache.get("displayName").getAsString();
                    }
                } catch (Throwable e) {
                    primary = e;
                    throw e;
                } finally {
                    if (primary != null) {
                        try {
                            reader.close();
                        } catch (Throwable closeError) {
                            primary.addSuppressed(closeError);
                        }
                    } else {
                        reader.close();
                    }

                }
            } catch (Exception ignored) {
            }

            try {
                // The version is read from the modpack's own jar; Date(0) puts Technic entries
                // after every release once the list is sorted newest first.
                String mcJarVersion = VersionDetector.detectVersionFromJar(new File(modpack, "bin/minecraft.jar"));
                if (jarVersions.contains(mcJarVersion)) {
                    this.profiles.add(new ModInstall("[Technic] " + instanceName, mcJarVersion, new Date(0L), new File(modpack, "mods")));
                }
            } catch (Exception e) {
                // The message names the Technic folder, not the modpack being read.
                System.err.println("Problem reading technic modpack: " + technicDir.getName() + ": " + e.toString());
            }
        }
    }

    // The ATLauncher config is a Java properties file whose "location" key gives the folder
    // holding instances.
    File atlConfig = new File(MinecraftPaths.getMinecraftDir().getParentFile(), ".atlauncher/atlauncher.conf");
    if (atlConfig.isFile()) {
        try {
            InputStream inputStream = new FileInputStream(atlConfig);
            Throwable primary = null;

            try {
                Properties properties = new Properties();
                properties.load(inputStream);
                String location = properties.getProperty("location");
                if (location != null) {
                    for (File instanceDir : MinecraftPaths.listDirectories(new File(location, "instances"))) {
                        File instanceFile = new File(instanceDir, "instance.json");
                        if (instanceFile.isFile()) {
                            try {
                                JsonObject instance = JsonParser.parseString(FileUtils.readText(instanceFile, FileUtils.UTF_8)).getAsJsonObject();
                                if (!instance.has("name") || !instance.has("minecraftVersion")) {
                                    // The thrown exception is caught below, so the instance is
                                    // logged and skipped.
                                    throw new JsonParseException("instance.json missing required objects");
                                }

                                // Unlike Technic, the version is taken from instance.json rather
                                // than detected from a jar.
                                String mcJarVersion = instance.get("minecraftVersion").getAsString();
                                if (jarVersions.contains(mcJarVersion)) {
                                    this.profiles.add(new ModInstall("[ATL] " + instance.get("name").getAsString(), mcJarVersion, new Date(0L), new File(instanceDir, "mods")));
                                }
                            } catch (Exception e) {
                                System.err.println("Problem reading ATL instance: " + instanceDir.getName() + ":");
                                System.err.println(e.toString());
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                primary = e;
                throw e;
            } finally {
                if (primary != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        primary.addSuppressed(closeError);
                    }
                } else {
                    inputStream.close();
                }

            }
        } catch (Exception e) {
            // A config that cannot be opened or read is logged and ATLauncher entries are left
            // out.
            e.printStackTrace();
        }
    }

    // Uses InstallTarget.compareTo for newest first; the sort is stable, so entries with equal
    // dates, such as the Date(0) ones, keep their discovery order.
    Collections.sort(this.profiles);
}

// Finds the Minecraft version of a profile from its jar, or else from the profile it inherits from.
private static String resolveVersionKey(JsonObject json) {
    // "jar" is tried before "id", and the first key whose versions/x/x.jar exists and can be read
    // wins.
    String keys[] =  {"jar", "id"};
    for (String key : keys) {
        if (!json.has(key)) continue;
        String picked = json.get(key).getAsString();
        File file = new File(MinecraftPaths.getMinecraftDir(), "versions/" + picked + "/" + picked + ".jar");
        if (file.isFile()) {
            try {
                return VersionDetector.detectVersionFromJar(file);
            } catch (IOException ignored) {}
        }
    }
    // Without a usable own jar the inherited profile is resolved the same way, so a chain of
    // inheritsFrom entries is followed to its end.
    if (json.has("inheritsFrom")) {
        String parent = json.get("inheritsFrom").getAsString();
        File parentProfile = new File(MinecraftPaths.getMinecraftDir(), "versions/" + parent + "/" + parent + ".json");
        try {
            Reader parentReader = FileUtils.newBufferedReader(parentProfile, FileUtils.UTF_8);
            Throwable primary = null;
            try {
                JsonObject parentObj = JsonParser.parseReader(parentReader).getAsJsonObject();
                return ProfileList.resolveVersionKey(parentObj);
            } catch (Throwable e) {
                primary = e;
                throw e;
            } finally {
                if (primary != null) {
                    try {
                        parentReader.close();
                    } catch (Throwable closeError) {
                        primary.addSuppressed(closeError);
                    }
                } else {
                    parentReader.close();
                }
            }
        } catch (IOException ignored) {
            // Only IOException lands here: an unreadable parent file yields the parent's name, so
            // inheritsFrom "1.7.10" with no 1.7.10.json still gives "1.7.10"; a JSON parse error
            // propagates to the caller instead.
            return parent;
        }
    }
    // No match in the release names is possible for "-", so such a profile is dropped by load.
    return "-";
}
}
