/*
 * Builds a .minecraft tree under a temporary home, with version jars and version JSON files. It
 * then drives ProfileList and the install targets it produces: duplicating a release into a
 * launchwrapper profile, mapping profiles to known releases, reinstalling a profile that already
 * has the tweaker, and replacing jars in a mods folder. The tree is made once for the whole class,
 * so the tests share and change the same files. find loads a fresh ProfileList on each call so it
 * sees those changes.
 */
package net.belrivex.installer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.belrivex.MinecraftPaths;

// The installer finds .minecraft from user.home, and ModInstall fixes its mods folder when first
// loaded: one home for the whole class, set before any installer class is touched.
class InstallerTest {

	@TempDir
	static Path home;

	private static String userHome;
	private static File mc;

	@BeforeAll
	static void makeMinecraftDir() throws IOException {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		// Resolved only after user.home is changed, so getMinecraftDir points inside the temporary
		// home.
		mc = MinecraftPaths.getMinecraftDir();
		// Only 1.7.10 and old get jars. The jar for old reports 1.5.2, which is not a known
		// release, so that profile is dropped from the list.
		jar(new File(mc, "versions/1.7.10/1.7.10.jar"), "", "1.7.10");
		profile("1.7.10", "", "");
		jar(new File(mc, "versions/old/old.jar"), "", "1.5.2");
		profile("old", "", "");
		// Inherited, Forge and Tweaked have no jar and inherit from 1.7.10; their tweak-class
		// arguments decide which kind of install target each becomes.
		profile("Inherited", "", ", \"inheritsFrom\": \"1.7.10\"");
		profile("Forge", " --tweakClass cpw.mods.fml.common.launcher.FMLTweaker", ", \"inheritsFrom\": \"1.7.10\"");
		profile("Tweaked", " --tweakClass optifine.OptiFineTweaker --tweakClass net.belrivex.loader.XRayTweaker",
				", \"inheritsFrom\": \"1.7.10\"");
	}

	@AfterAll
	static void restoreHome() {
		System.setProperty("user.home", userHome);
	}

	@Test
	void installOnReleaseCreatesLaunchwrapperProfile() throws IOException {
		// The 1.7.10 JSON has neither jar nor inheritsFrom, so the copy gets jar set to 1.7.10.
		find("1.7.10").duplicate("XRayed");

		JsonObject json = read("versions/XRayed/XRayed.json");
		assertEquals("XRayed", json.get("id").getAsString());
		assertEquals("1.7.10", json.get("jar").getAsString());
		assertEquals("net.minecraft.launchwrapper.Launch", json.get("mainClass").getAsString());
		// The tweaker is appended to the copied arguments. The old xray 4.5 library is replaced by
		// 4.6.2, and launchwrapper is added after it.
		assertEquals("--username x --tweakClass net.belrivex.loader.XRayTweaker", json.get("minecraftArguments").getAsString());
		assertEquals("[{\"name\":\"org.lwjgl.lwjgl:lwjgl:2.9.1\"},{\"name\":\"net.belrivex:xray:4.6.2\"},{\"name\":\"net.minecraft:launchwrapper:1.12\"}]",
				json.get("libraries").toString());
		assertTrue(new File(mc, "libraries/net/belrivex/xray/4.6.2/xray-4.6.2.jar").exists());
		assertEquals("XRayed", read("launcher_profiles.json").getAsJsonObject("profiles").getAsJsonObject("XRayed").get("lastVersionId").getAsString());
		// A fresh load finds the new profile with the tweaker in place, so it counts as installed.
		assertTrue(find("XRayed").isInstalled());
	}

	@Test
	void profilesResolveToKnownReleasesNewestFirst() throws IOException {
		ProfileList list = new ProfileList();
		list.load();
		// The first and last names show the order: newest release first.
		assertEquals("1.8.9", list.getProfiles().get(0).getName());
		assertEquals("1.6.4", list.getProfiles().get(list.getProfiles().size() - 1).getName());
		// a versions folder named like a release is the release itself; an unknown version is dropped
		assertEquals(1, list.getProfiles().stream().filter(t -> t.getName().equals("1.7.10")).count());
		assertFalse(list.getProfiles().stream().anyMatch(t -> t.getName().equals("old")));

		JsonProfile inherited = (JsonProfile) find("Inherited");
		assertEquals("1.7.10", inherited.getVersion());
		// Inherited has no XRay tweaker, so it is not installed yet but can be installed or
		// upgraded.
		assertFalse(inherited.isInstalled());
		assertTrue(inherited.canInstall() && inherited.canUpgrade());
		assertTrue(find("Forge") instanceof ModInstall);
	}

	@Test
	void reinstallKeepsOneTweakerAndOtherTweakers() throws IOException {
		// Tweaked already carries the XRay tweaker after the OptiFine one, so it counts as
		// installed.
		InstallTarget tweaked = find("Tweaked");
		assertTrue(tweaked.isInstalled());
		tweaked.install();
		// After two installs the arguments must be unchanged: a single XRay tweaker, and the
		// OptiFine one kept in front of it.
		tweaked.install();
		assertEquals("--username x --tweakClass optifine.OptiFineTweaker --tweakClass net.belrivex.loader.XRayTweaker",
				read("versions/Tweaked/Tweaked.json").get("minecraftArguments").getAsString());
	}

	@Test
	void modInstallReplacesOldXRayJarsFoundByManifest() throws IOException {
		File mods = new File(mc, "mods");
		// The manifest of xr.jar names the XRay tweaker and that of Other.jar names another, so
		// only xr.jar should be replaced.
		jar(new File(mods, "xr.jar"), "net.belrivex.loader.XRayTweaker", "");
		jar(new File(mods, "Other.jar"), "other.Tweaker", "");
		InstallTarget forge = find("Forge");
		assertTrue(forge.isInstalled());
		// A Forge profile counts as installed but cannot be installed as a new profile; its
		// install works on the mods folder instead.
		assertFalse(forge.canInstall());

		forge.install();
		String[] files = mods.list();
		Arrays.sort(files);
		assertArrayEquals(new String[] {"Other.jar", "XRay-4.6.2.jar"}, files);
	}

	private static InstallTarget find(String name) {
		ProfileList list = new ProfileList();
		list.load();
		// get throws NoSuchElementException when no profile has that name, which fails the calling
		// test.
		return list.getProfiles().stream().filter(t -> t.getName().equals(name)).findFirst().get();
	}

	private static JsonObject read(String path) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(new File(mc, path).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static void profile(String id, String args, String extra) throws IOException {
		File file = new File(mc, "versions/" + id + "/" + id + ".json");
		file.getParentFile().mkdirs();
		// Each version JSON lists an old net.belrivex:xray:4.5 library for installs to replace,
		// and extra is spliced in after libraries to add inheritsFrom.
		Files.write(file.toPath(), ("{\"id\": \"" + id + "\", \"releaseTime\": \"2014-05-14T19:29:23+02:00\", \"minecraftArguments\": \"--username x" + args
				+ "\", \"libraries\": [{\"name\": \"org.lwjgl.lwjgl:lwjgl:2.9.1\"}, {\"name\": \"net.belrivex:xray:4.5\"}]" + extra + "}").getBytes(StandardCharsets.UTF_8));
	}

	// A jar whose manifest names the tweak class and whose MinecraftServer.class holds the version.
	private static void jar(File file, String tweakClass, String version) throws IOException {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().putValue("TweakClass", tweakClass);
		ClassWriter cw = new ClassWriter(0);
		cw.visit(Opcodes.V1_6, Opcodes.ACC_PUBLIC, "net/minecraft/server/MinecraftServer", null, "java/lang/Object", null);
		// newUTF8 only adds the string to the constant pool, which is where version detection
		// looks for it; the class needs no methods.
		cw.newUTF8(version);
		file.getParentFile().mkdirs();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest)) {
			out.putNextEntry(new JarEntry("net/minecraft/server/MinecraftServer.class"));
			out.write(cw.toByteArray());
		}
	}
}
