/*
 * Tests loading and saving of the XRay config file through XRayConfigLoader and XRayConfig: a
 * first load writes defaults, saved edits come back on the next load, adding or removing a profile
 * changes the key bindings, and the overlay text is split into segments. Each test points user.dir
 * at a temporary directory before any load, so config/XRay.json is resolved there.
 * XRayConfig.instance is a shared static that each test sets from a fresh load before changing it
 * and calling save.
 */
package net.belrivex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;

import net.belrivex.loader.MinecraftVersion;
import net.belrivex.loader.XRayTweaker;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// config/XRay.json lives under the working directory (the game directory): each test works in a
// fresh one.
class XRayConfigTest {

	@TempDir
	Path gameDir;

	private String workDir;

	@BeforeEach
	void enterGameDir() {
		// Kept so leaveGameDir can put it back; otherwise tests that run later would still see the
		// temporary directory as user.dir.
		workDir = System.getProperty("user.dir");
		System.setProperty("user.dir", gameDir.toString());
	}

	@AfterEach
	void leaveGameDir() {
		System.setProperty("user.dir", workDir);
	}

	@Test
	void firstStartWritesDefaultsAndNextStartReadsChangesBack() throws Exception {
		// With no file present, load writes the defaults to disk, which the next assertion checks.
		XRayConfig.instance = XRayConfigLoader.getInstance().load();
		assertTrue(Files.isRegularFile(gameDir.resolve("config").resolve("XRay.json")));
		assertEquals("[XRay, Cave Finder]", XRayConfig.instance.getProfiles().toString());
		assertEquals("$d{FPS}\n$aXYZ: {X} / {Y} / {Z}\n$c{Fly}", XRayConfig.instance.getCoordinates());
		assertTrue(XRayConfig.instance.getXrayEnabled() && XRayConfig.instance.getCoordsEnabled());
		assertFalse(XRayConfig.instance.getSurvivalFly());

		XRayConfig.instance.setCoordsEnabled(false);
		XRayConfig.instance.setCoordinates("{Biome}");
		// Only Torch is switched off in Cave Finder, so Lava still being enabled after the reload
		// shows that saving keeps the other blocks of a changed profile.
		XRayConfig.instance.getProfile("Cave Finder").setBlock("Torch", false);
		XRayConfig.save();

		// Reloads from disk rather than reusing the object, so the checks below prove the changes
		// went through the file.
		XRayConfig.instance = XRayConfigLoader.getInstance().load();
		assertFalse(XRayConfig.instance.getCoordsEnabled());
		assertEquals("{Biome}", XRayConfig.instance.getCoordinates());
		assertFalse(XRayConfig.instance.getProfile("Cave Finder").isBlockEnabled("Torch"));
		assertTrue(XRayConfig.instance.getProfile("Cave Finder").isBlockEnabled("Lava"));

		// an empty file is taken for a first start
		Files.write(gameDir.resolve("config").resolve("XRay.json"), new byte[0]);
		// Same expectation as the first load: the two default profiles come back.
		XRayConfig.instance = XRayConfigLoader.getInstance().load();
		assertEquals("[XRay, Cave Finder]", XRayConfig.instance.getProfiles().toString());
	}

	// XRayMod keeps the keys in the running game's options: the game stand-in runs one frame here.
	private static Collection<?> keysOfARunningGame() throws Exception {
		// Set before the game runs, so any code reading XRayTweaker.version during the run sees
		// 1.7.10.
		XRayTweaker.version = MinecraftVersion.fromVersionString("1.7.10");
		InputStream in = System.in;
		// An empty standard input gives the game no commands, so the run ends instead of waiting
		// for input.
		System.setIn(new ByteArrayInputStream(new byte[0]));
		((Runnable) Class.forName("bao").getConstructor().newInstance()).run();
		// Restored so later code reads the real standard input again.
		System.setIn(in);
		XRayConfig.instance = XRayConfigLoader.getInstance().load();
		// The returned collection is the live registry, so the caller sees its size change after
		// addProfile and removeProfile without fetching it again.
		return XRayMod.instance.keybindingRegistry.getKeybindings();
	}

	@Test
	void addedProfileGetsAKeyAndIsSavedAndARemovedOneLosesBoth() throws Exception {
		Collection<?> keys = keysOfARunningGame();
		int before = keys.size();

		XRayProfile mine = XRayConfig.instance.addProfile("Mine", false);
		XRayConfig.save();
		assertEquals(before + 1, keys.size());
		assertEquals("Mine", mine.getName());
		// Added with false, the new profile reads back from the saved file with Diamond Ore
		// disabled.
		assertFalse(XRayConfigLoader.getInstance().load().getProfile("Mine").isBlockEnabled("Diamond Ore"));

		XRayConfig.instance.removeProfile(mine);
		XRayConfig.save();
		assertEquals(before, keys.size());
		// A removed profile is gone from the saved file, so getProfile on a fresh load returns
		// null.
		assertNull(XRayConfigLoader.getInstance().load().getProfile("Mine"));
	}

	@Test
	void survivalFlySwitchedOffWhileFlyIsOnSwitchesFlyOff() throws Exception {
		keysOfARunningGame();
		XRayConfig.instance.setSurvivalFly(true);
		// Survival fly is allowed first, so activating Fly sets XRayCore.fly.
		XRayMod.activate("Fly");
		assertTrue(XRayCore.fly);

		XRayConfig.instance.setSurvivalFly(false);
		// Turning the setting off must clear fly at once, without another activation.
		assertFalse(XRayCore.fly);
	}

	@Test
	void coordinatesGetColourCodesEscapesAndLowerCasePlaceholders() {
		// Built without the loader, so no file is touched; its default coordinates give a first
		// line of the colour code for $d followed by the lower-cased {fps} placeholder.
		XRayConfig config = new XRayConfig((byte) 0);
		assertArrayEquals(new String[] {"\u00a7d", "{fps}"}, config.getCoordinateSegments()[0]);

		// Worked example: $a becomes a colour code, $$b stays as a literal $b, placeholders are
		// lower-cased, the two trailing spaces and the \r\n break end the first line, and {Fly}
		// alone forms the second.
		config.setCoordinates("$aXYZ: {X} / $$b{ChunkX}  \r\n{Fly}");
		assertArrayEquals(new String[][] {{"\u00a7aXYZ: ", "{x}", " / $b", "{chunkx}"}, {"{fly}"}},
				config.getCoordinateSegments());
	}

}
