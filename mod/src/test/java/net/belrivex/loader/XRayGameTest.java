/*
 * Runs the game in a separate JVM through net.minecraft.launchwrapper.Launch with XRayTweaker. It
 * types commands on the game's standard input and matches lines on its output. The tests check the
 * key bindings, the blocks drawn and their flags, the overlay text, fly speed, the update notice,
 * the crash report section, and the disabled path for an unknown version. Game reads output only
 * up to an expected line, so a test must know which line ends the output of each command it types.
 * Standard output and error are merged. close types quit and waits for the stop line and for the
 * process to exit.
 */
package net.belrivex.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

/** Starts the game stand-in through the launchwrapper stand-in with XRayTweaker and types keys into it. */
class XRayGameTest {
	@TempDir
	Path gameDir;

	/** A running game: lines are typed one at a time and its output is read up to a matching line. */
	private final class Game implements AutoCloseable {
		final Process process;
		final PrintStream in;
		final BufferedReader out;
		final List<String> seen = new ArrayList<>();

		Game(String classPathFirst) throws IOException {
			// Surefire may hold the test class path in its own property, so that one is preferred
			// and java.class.path is the fallback.
			String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
			// Putting classPathFirst in front lets a test supply its own classes, because the
			// first class path entry holding a class wins. The working directory is the temporary
			// game directory, so config/XRay.json and xrayversion.dat resolve there.
			ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-Djava.awt.headless=true", "-cp", classPathFirst == null ? cp : classPathFirst + File.pathSeparator + cp,
					"net.minecraft.launchwrapper.Launch", "--tweakClass", "net.belrivex.loader.XRayTweaker")
					.directory(gameDir.toFile()).redirectErrorStream(true);
			// Standard input is wrapped with autoflush below, so each println reaches the game at
			// once; without it typed lines could sit in the buffer while until blocks.
			process = pb.start();
			in = new PrintStream(process.getOutputStream(), true, "UTF-8");
			out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		}

		/** Reads up to and including the first line matching, and returns the lines read. */
		List<String> until(Predicate<String> end) throws IOException {
			List<String> lines = new ArrayList<>();
			// A null line means the process closed its output. That ends the loop and fails with
			// everything seen so far.
			for (String line; (line = out.readLine()) != null;) {
				lines.add(line);
				// seen keeps every line across calls, for the failure message and for tests that
				// search output already read.
				seen.add(line);
				if (end.test(line)) {
					return lines;
				}
			}
			throw new AssertionError("game ended before the expected line; output:\n" + String.join("\n", seen));
		}

		/** Types a line and returns what the game printed for it, up to the overlay's last line. */
		List<String> type(String line) throws IOException {
			in.println(line);
			// Each frame ends by drawing the overlay line at 2,20, so that line marks the end of a
			// command's effects. Tests with a different overlay read with until instead.
			return until(l -> l.startsWith("[font] 2,20:"));
		}

		@Override
		public void close() throws Exception {
			in.println("quit");
			// Waiting for the stop line before waitFor drains the output, so the process cannot
			// block on a full pipe.
			until(l -> l.equals("[game] stopped"));
			process.waitFor();
		}
	}

	private static List<String> blocks(List<String> lines) {
		return lines.stream().filter(l -> l.startsWith("[block]")).collect(Collectors.toList());
	}

	@Test
	void keysHideBlocksLightAndDrawTheOverlay() throws Exception {
		// The XRay Version line of the crash report is later expected to read 4.5, the value
		// written here.
		Files.write(gameDir.resolve("xrayversion.dat"), "4.5\n".getBytes());
		try (Game game = new Game(null)) {
			List<String> start = game.until(l -> l.startsWith("[font] 2,20:"));
			assertTrue(start.contains("[XRay] detected minecraft version: 1.7.10"));
			String arguments = start.stream().filter(l -> l.startsWith("[game] arguments:")).findFirst().get();
			// The first and last positions match only if the logged game arguments hold --gameDir
			// exactly once.
			assertEquals(arguments.indexOf("--gameDir"), arguments.lastIndexOf("--gameDir"));
			assertTrue(start.contains("[XRay] injecting tick hook @ bao.p()V"));
			assertTrue(start.stream().anyMatch(l -> l.startsWith("[options] saved key bindings:")
					&& l.contains("XRay GUI=36, Fly Speed +=0, Fly Speed -=0, Fullbright=38, XRay=45, Cave Finder=46")));
			assertTrue(start.contains("[font] 2,11: \u00a7aXYZ: 0 / 5 / 0"));
			assertTrue(Files.isRegularFile(gameDir.resolve("config/XRay.json")));

			List<String> xray = game.type("XRay");
			assertTrue(xray.contains("[render] chunks re-rendered"));
			assertTrue(xray.contains("[gl] fog off"));
			// The XRay profile leaves five blocks drawn, Diamond Ore among them. Each has all six
			// sides, ambient occlusion 1.0 and full light.
			assertEquals(5, blocks(xray).size());
			assertTrue(blocks(xray).stream().allMatch(l -> l.endsWith("sides=6 ao=1.0 light=15/15")), xray.toString());
			assertTrue(blocks(xray).stream().anyMatch(l -> l.contains(" Diamond Ore ")));

			// 45 is the XRay binding listed at startup, so typing it switches XRay off again and
			// all 16 blocks come back.
			assertEquals(16, blocks(game.type("45")).size());

			List<String> caveFinder = blocks(game.type("Cave Finder"));
			// Cave Finder keeps Stone but draws it with four sides, occlusion 0.2 and light 0/14,
			// and hides Diamond Ore.
			assertTrue(caveFinder.contains("[block] 0,0,0 Stone sides=4 ao=0.2 light=0/14"), caveFinder.toString());
			assertFalse(caveFinder.stream().anyMatch(l -> l.contains("Diamond Ore")));

			// Fullbright changes only the light of the same Stone block, to 15/15.
			assertTrue(game.type("Fullbright").contains("[block] 0,0,0 Stone sides=4 ao=0.2 light=15/15"));

			// No type() here: the crash output ends with the Profiler section, not with an overlay
			// line.
			game.in.println("crash");
			// The XRay line must appear before the Profiler line, where reading stops.
			assertTrue(game.until(l -> l.startsWith("[crash] Profiler")).contains("[crash] XRay Version: 4.5"));
		}
	}

	@Test
	void flyAndOverlayPlaceholders() throws Exception {
		Files.createDirectories(gameDir.resolve("config"));
		// Writes its own config so the overlay uses many placeholders and survival fly is allowed.
		Files.write(gameDir.resolve("config/XRay.json"), ("{\"xrayEnabled\": true, \"coordsEnabled\": true, \"survivalFly\": true,"
				+ " \"profiles\": {\"XRay\": {\"defaultValue\": true, \"blocks\": {}}},"
				+ " \"coordinates\": \"$a{X1}|{y2}|{chunkX}:{chunkposz}|$${biome}|{blocklight}/{skylight}|{compass}\\n{fly}\\n{lookingat}\"}")
				.getBytes());
		Files.write(gameDir.resolve("xrayversion.dat"), "4.5\n".getBytes());
		try (Game game = new Game(null)) {
			List<String> start = game.until(l -> l.startsWith("[font] 2,11:"));
			// Worked example of the first overlay line: $a becomes the colour code, {X1} gives x
			// with one decimal (0.5) and {y2} gives y with two (5.00). $$ becomes a literal $
			// before the biome, followed by block/sky light and the facing.
			assertTrue(start.contains("[font] 2,2: \u00a7a0.5|5.00|0:0|$Plains|13/15|SOUTH"), start.toString());
			// the empty {fly} line takes no space, so the next line is drawn at the same height
			assertTrue(start.contains("[font] 2,11: "));
			// until stopped at the empty 2,11 line, so the next line read directly is the look-at
			// text drawn at the same height.
			assertEquals("[font] 2,11: Looking at: 0 4 0", game.out.readLine());

			// not flying: the speed keys change nothing; the Fly key switches flying off and on, and is no profile
			game.in.println("Fly Speed +");
			game.in.println("Fly");
			// Fly Speed + produced nothing to wait for. Reading through the Fly key press and the
			// next frame shows no chunk re-render, so Fly is not handled like a profile.
			List<String> off = game.until(l -> l.equals("[key] pressed Fly"));
			off.addAll(game.until(l -> l.startsWith("[frame]")));
			assertFalse(off.contains("[render] chunks re-rendered"), off.toString());
			game.in.println("fly");
			List<String> notAllowed = game.until(l -> l.startsWith("[player]"));
			// After one press of Fly the fly command leaves the player on the ground at speed
			// 0.05.
			assertEquals("[player] flying=false speed=0.05", notAllowed.get(notAllowed.size() - 1));
			game.in.println("Fly");
			game.in.println("fly");
			List<String> flying = game.until(l -> l.contains("Flying ["));
			assertEquals("[font] 2,11: Flying [speed: 100%]", flying.get(flying.size() - 1));
			assertTrue(flying.contains("[player] flying=true speed=0.05"), flying.toString());
			// steps of 0.25 up to 4.0 at most
			List<String> speeds = new ArrayList<>();
			// Fourteen presses of + then one of -: each + adds 25%, so 125% after the first. The
			// twelfth reaches 400%, the next two stay there, and the final - gives 375%.
			for (int i = 0; i < 15; i++) {
				game.in.println(i < 14 ? "Fly Speed +" : "Fly Speed -");
				List<String> frame = game.until(l -> l.startsWith("[font] 2,11: Flying"));
				String line = frame.get(frame.size() - 1);
				speeds.add(line.substring(line.indexOf("speed: ") + 7));
			}
			assertEquals(Arrays.asList("125%]", "400%]", "400%]", "375%]"), Arrays.asList(speeds.get(0), speeds.get(12), speeds.get(13), speeds.get(14)));
		}
	}

	@Test
	void updateNoticeNamesANewerVersion() throws Exception {
		// One run with a newer latest version, 4.6.1, and one with 4.5. The config is deleted
		// first so each run starts from defaults.
		for (String latest : new String[] { "4.6.1", "4.5" }) {
			Files.write(gameDir.resolve("xrayversion.dat"), (latest + "\n").getBytes());
			Files.deleteIfExists(gameDir.resolve("config/XRay.json"));
			try (Game game = new Game(null)) {
				game.until(l -> l.startsWith("[font] 2,20:"));
				boolean checked = false;
				// The update result appears some frames later. Menu frames are drawn until the
				// seen output reports it, up to 100 tries about 20 ms apart.
				for (int i = 0; i < 100 && !checked; i++) {
					game.in.println("menu");
					game.until(l -> l.startsWith("[font] 2,230:"));
					checked = game.seen.stream().anyMatch(l -> l.startsWith("[XRay] there are no updates") || l.startsWith("[XRay] an update is available"));
					Thread.sleep(20);
				}
				// One more menu frame after the result is known; its branding line at 2,230 is the
				// one compared.
				game.in.println("menu");
				List<String> lines = game.until(l -> l.startsWith("[font] 2,230:"));
				String branding = lines.get(lines.size() - 1);
				if (latest.equals("4.5")) {
					assertEquals("[font] 2,230: Copyright Mojang AB. Do not distribute!", branding);
				} else {
					// With 4.6.1 available the notice reads 4.5 => 4.6; with 4.5 the usual
					// branding stays.
					assertEquals("[font] 2,230: \u00a7cThere is an update available for XRay [ 4.5 => 4.6 ]", branding);
				}
			}
		}
	}

	@Test
	void unknownVersionDisablesXRayAndTheGameStillStarts() throws Exception {
		ClassWriter cw = new ClassWriter(0);
		// A MinecraftServer class whose only version constant is 1.9.4, placed first on the class
		// path, so version detection finds it ahead of the game's own.
		cw.visit(Opcodes.V1_8, Opcodes.ACC_PUBLIC, "net/minecraft/server/MinecraftServer", null, "java/lang/Object", null);
		cw.newUTF8("1.9.4");
		Path fake = gameDir.resolve("fake/net/minecraft/server/MinecraftServer.class");
		Files.createDirectories(fake.getParent());
		Files.write(fake, cw.toByteArray());
		try (Game game = new Game(gameDir.resolve("fake").toString())) {
			List<String> start = game.until(l -> l.startsWith("[gui] hotbar"));
			assertTrue(start.contains("[XRay] XRay has been disabled."), start.toString());
			assertFalse(start.stream().anyMatch(l -> l.contains("injecting")));
			// With XRay disabled nothing is injected and all 16 blocks are drawn, yet the game
			// still reaches the hotbar.
			assertEquals(16, blocks(start).size());
		}
	}
}
