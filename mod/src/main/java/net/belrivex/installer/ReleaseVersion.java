package net.belrivex.installer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.Date;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonWriter;

import net.belrivex.MinecraftPaths;

/**
 * Built-in release, and the base of the launcher profiles: name is the profile, version the
 * release it resolves to. A release is installed by copying it into a new profile.
 */
class ReleaseVersion extends InstallTarget {

	private final String name;
	private final String version;
	private final Date date;

	ReleaseVersion(String name, String publishedTime) {
		this(name, name, parseDate(publishedTime));
	}

	ReleaseVersion(String name, String versionName, Date publishedTime) {
		this.name = name;
		this.version = versionName;
		this.date = publishedTime;
	}

	// ISO-8601 with an offset, as the launcher writes it, e.g. "2013-09-19T17:52:37+02:00".
	static Date parseDate(String date) {
		return Date.from(OffsetDateTime.parse(date).toInstant());
	}

	static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(date);
	}

	static JsonObject createLibrary(String name) {
		JsonObject library = new JsonObject();
		library.addProperty("name", name);
		return library;
	}

	// Copies the running jar to where the "net.belrivex:xray:4.6.2" library entry points.
	void installLibraries(File minecraftDir) throws IOException {
		FileUtils.download(ReleaseVersion.class.getProtectionDomain().getCodeSource().getLocation(), new File(minecraftDir, "libraries/net/belrivex/xray/4.6.2/xray-4.6.2.jar"));
	}

	// Adds or replaces the launcher profile of that name, starting the version of the same name.
	void updateLauncherProfile(String name) throws IOException {
		File file = new File(MinecraftPaths.getMinecraftDir(), "launcher_profiles.json");
		JsonObject json = file.isFile() ? JsonParser.parseString(FileUtils.readText(file, FileUtils.UTF_8)).getAsJsonObject() : new JsonObject();
		if (!json.has("profiles")) {
			json.add("profiles", new JsonObject());
		}
		JsonObject profile = new JsonObject();
		profile.addProperty("name", name);
		profile.addProperty("lastVersionId", name);
		json.getAsJsonObject("profiles").add(name, profile);
		writeJson(json, file);
	}

	private static void writeJson(JsonObject json, File file) throws IOException {
		try (JsonWriter writer = new JsonWriter(FileUtils.newWriter(file, FileUtils.UTF_8))) {
			writer.setIndent("  ");
			Streams.write(json, writer);
		}
	}

	String getVersion() {
		return this.version;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public Date getDate() {
		return this.date;
	}

	@Override
	public boolean canInstall() {
		return true;
	}

	@Override
	public boolean isInstalled() {
		return false;
	}

	@Override
	public boolean canUpgrade() {
		return false;
	}

	// Copies versions/<name>/<name>.json to versions/<to>/<to>.json, still using this game jar
	// (an inheriting profile finds it through its parent), and installs XRay into the copy.
	@Override
	public void duplicate(String to) throws IOException {
		File dir = new File(MinecraftPaths.getMinecraftDir(), "versions");
		JsonObject json = JsonParser.parseString(FileUtils.readText(new File(dir, this.name + "/" + this.name + ".json"), FileUtils.UTF_8)).getAsJsonObject();
		json.addProperty("id", to);
		if (!json.has("jar") && !json.has("inheritsFrom")) {
			json.addProperty("jar", this.name);
		}
		writeJson(json, new File(dir, to + "/" + to + ".json"));
		new JsonProfile(to, this.version, this.date, false).install();
	}
}
