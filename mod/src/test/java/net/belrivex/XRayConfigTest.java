package net.belrivex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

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
		workDir = System.getProperty("user.dir");
		System.setProperty("user.dir", gameDir.toString());
	}

	@AfterEach
	void leaveGameDir() {
		System.setProperty("user.dir", workDir);
	}

	@Test
	void firstStartWritesDefaultsAndNextStartReadsChangesBack() {
		XRayConfig.instance = XRayConfigLoader.getInstance().load();
		assertTrue(Files.isRegularFile(gameDir.resolve("config").resolve("XRay.json")));
		assertEquals("[XRay, Cave Finder]", XRayConfig.instance.getProfiles().toString());
		assertEquals("$d{FPS}\n$aXYZ: {X} / {Y} / {Z}\n$c{Fly}", XRayConfig.instance.getCoordinates());
		assertTrue(XRayConfig.instance.getXrayEnabled() && XRayConfig.instance.getCoordsEnabled());
		assertFalse(XRayConfig.instance.getSurvivalFly());

		XRayConfig.instance.setCoordsEnabled(false);
		XRayConfig.instance.setCoordinates("{Biome}");
		XRayConfig.instance.getProfile("Cave Finder").setBlock("Torch", false);
		XRayConfig.save();

		XRayConfig.instance = XRayConfigLoader.getInstance().load();
		assertFalse(XRayConfig.instance.getCoordsEnabled());
		assertEquals("{Biome}", XRayConfig.instance.getCoordinates());
		assertFalse(XRayConfig.instance.getProfile("Cave Finder").isBlockEnabled("Torch"));
		assertTrue(XRayConfig.instance.getProfile("Cave Finder").isBlockEnabled("Lava"));
	}

	@Test
	void coordinatesGetColourCodesEscapesAndLowerCasePlaceholders() {
		XRayConfig config = new XRayConfig((byte) 0);
		assertArrayEquals(new String[] {"\u00a7d", "{fps}"}, config.getCoordinateSegments()[0]);

		config.setCoordinates("$aXYZ: {X} / $$b{ChunkX}  \r\n{Fly}");
		assertArrayEquals(new String[][] {{"\u00a7aXYZ: ", "{x}", " / $b", "{chunkx}"}, {"{fly}"}},
				config.getCoordinateSegments());
	}

}
