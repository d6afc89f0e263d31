/*
 * Checks XRayTransformer and version detection, on class bytes built with ASM and on class files
 * from the test resources. code() reduces a transformed class to the ordered calls, field accesses
 * and constants of each method, so a test can find an inserted hook as the entry right after a
 * known call. game() defines resource classes through the transformer in a fresh loader, so
 * patched methods can be called by reflection and compared with the XRayCore flags off and on.
 * XRayTweaker.version and those flags are shared statics, so reset restores them before and after
 * each test.
 */
package net.belrivex.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.objectweb.asm.Opcodes.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;

import net.belrivex.XRayCore;

/** The rules the class rewriting rests on, checked on generated classes and on the game stand-in's classes. */
class XRayTransformerTest {
	@TempDir
	Path dir;

	@BeforeEach
	@AfterEach
	void reset() {
		XRayTweaker.version = MinecraftVersion.V1_7_10;
		XRayCore.renderNoShadow = XRayCore.renderFullBright = XRayCore.renderAllSides = false;
	}

	/** What each method of a class calls, reads and loads, as "owner.name" and "ldc value" entries. */
	private static Map<String, List<String>> code(byte[] bytes) {
		Map<String, List<String>> methods = new HashMap<>();
		// Only method calls, field accesses and ldc constants are recorded. Loads, jumps and
		// returns are left out, so the lists show just the hooks and their anchors.
		new ClassReader(bytes).accept(new ClassVisitor(ASM9) {
			@Override
			public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
				List<String> code = new ArrayList<>();
				methods.put(name, code);
				return new MethodVisitor(ASM9) {
					@Override
					public void visitMethodInsn(int opcode, String owner, String method, String d, boolean itf) {
						code.add(owner + "." + method);
					}

					@Override
					public void visitFieldInsn(int opcode, String owner, String field, String d) {
						code.add(owner + "." + field);
					}

					@Override
					public void visitLdcInsn(Object value) {
						code.add("ldc " + value);
					}
				};
			}
		}, 0);
		return methods;
	}

	private static byte[] transform(byte[] bytes) {
		// Both names are T, the name the generated classes declare.
		return new XRayTransformer().transform("T", "T", bytes);
	}

	private static byte[] resource(String name) throws IOException {
		// The resource name is the bare class name at the root of the class path, matching the
		// unqualified names the game classes use.
		try (InputStream in = XRayTransformerTest.class.getResourceAsStream("/" + name + ".class")) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;) {
				out.write(b);
			}
			return out.toByteArray();
		}
	}

	/**
	 * end finishes what this starts and appends RETURN. visitMaxs(0, 0) relies on the COMPUTE_MAXS
	 * writers used in the tests.
	 */
	private static MethodVisitor method(ClassWriter cw, String name, String desc) {
		MethodVisitor mv = cw.visitMethod(ACC_PUBLIC, name, desc, null, null);
		mv.visitCode();
		return mv;
	}

	private static void end(MethodVisitor mv) {
		mv.visitInsn(RETURN);
		mv.visitMaxs(0, 0);
		mv.visitEnd();
	}

	@Test
	void versionDetectionReadsTheServerClassAndRefusesOthers() throws Exception {
		File jar = dir.resolve("game.jar").toFile();
		// Of the two constants written below, only Minecraft 1.8.9 yields the detected version;
		// Version 2.0 is ignored.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			ClassWriter cw = new ClassWriter(0);
			cw.visit(V1_6, ACC_PUBLIC, "net/minecraft/server/MinecraftServer", null, "java/lang/Object", null);
			cw.newUTF8("Version 2.0");
			cw.newUTF8("Minecraft 1.8.9");
			out.putNextEntry(new JarEntry("net/minecraft/server/MinecraftServer.class"));
			out.write(cw.toByteArray());
		}
		assertEquals("1.8.9", VersionDetector.detectVersionFromJar(jar));
		// 1.8.9 is handled with the 1.8.4 mapping, and an unlisted release such as 1.8.10 throws.
		assertEquals("1.8.4", MinecraftVersion.fromVersionString("1.8.9").getMappedVersion());
		assertThrows(RuntimeException.class, () -> MinecraftVersion.fromVersionString("1.8.10"));

		File empty = dir.resolve("empty.jar").toFile();
		new JarOutputStream(new FileOutputStream(empty)).close();
		// A jar without the server class fails with IOException rather than returning a version.
		assertThrows(IOException.class, () -> VersionDetector.detectVersionFromJar(empty));
	}

	@Test
	void tickAndGuiHooksFollowTheStateMachine() {
		ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		cw.visit(V1_8, ACC_PUBLIC, "T", null, "java/lang/Object", null);
		MethodVisitor mv = method(cw, "loop", "(I)V");
		mv.visitMethodInsn(INVOKESTATIC, "java/lang/System", "nanoTime", "()J", false);
		mv.visitInsn(POP2);
		// The tick hook needs System.nanoTime followed by the tick constant before it looks for
		// ALOAD 0 and a call on it.
		mv.visitLdcInsn("tick");
		mv.visitInsn(POP);
		Label body = new Label();
		mv.visitJumpInsn(GOTO, body);
		mv.visitLabel(body);
		mv.visitFrame(F_SAME, 0, null, 0, null);
		mv.visitVarInsn(ALOAD, 0);
		mv.visitVarInsn(ILOAD, 1); // another local: back to waiting for ALOAD 0
		mv.visitMethodInsn(INVOKEVIRTUAL, "T", "q", "(I)V", false);
		// ALOAD 0 directly followed by the call to p is the match, so the tick call is inserted
		// right after p.
		mv.visitVarInsn(ALOAD, 0);
		mv.visitMethodInsn(INVOKEVIRTUAL, "T", "p", "()V", false);
		mv.visitMethodInsn(INVOKESTATIC, "java/lang/System", "nanoTime", "()J", false);
		mv.visitInsn(POP2);
		mv.visitLdcInsn("gui");
		mv.visitInsn(POP);
		// For the gui hook, a float constant between ALOAD 0 and the call still matches.
		mv.visitVarInsn(ALOAD, 0);
		mv.visitInsn(FCONST_0);
		mv.visitMethodInsn(INVOKEVIRTUAL, "T", "r", "(F)V", false);
		end(mv);
		// The same ALOAD 0 and call with no nanoTime before the tick constant must be left alone.
		mv = method(cw, "noNanoTime", "()V");
		mv.visitLdcInsn("tick");
		mv.visitInsn(POP);
		mv.visitVarInsn(ALOAD, 0);
		mv.visitMethodInsn(INVOKEVIRTUAL, "T", "p", "()V", false);
		end(mv);

		Map<String, List<String>> code = code(transform(cw.toByteArray()));
		List<String> loop = code.get("loop");
		// Each hook is checked as the entry right after its anchor call in the recorded list.
		assertEquals("net/belrivex/XRayMod.tick", loop.get(loop.indexOf("T.p") + 1));
		assertFalse(loop.get(loop.indexOf("T.q") + 1).startsWith("net/belrivex/XRayMod"));
		assertEquals("net/belrivex/XRayMod.gui", loop.get(loop.indexOf("T.r") + 1));
		assertFalse(code.get("noNanoTime").contains("net/belrivex/XRayMod.tick"));
	}

	@Test
	void crashReportSectionOnlyAfterLaunchedVersion() {
		ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		cw.visit(V1_8, ACC_PUBLIC, "T", null, "java/lang/Object", null);
		// Two methods that differ only in the section label; their names, Launc and Other, are the
		// first five letters of the label.
		for (String label : new String[] { "Launched Version", "Other" }) {
			MethodVisitor mv = method(cw, label.substring(0, 5), "(Lb;)V");
			mv.visitVarInsn(ALOAD, 1);
			mv.visitMethodInsn(INVOKEVIRTUAL, "b", "g", "()Lk;", false);
			mv.visitLdcInsn(label);
			mv.visitInsn(ACONST_NULL);
			mv.visitMethodInsn(INVOKEVIRTUAL, "k", "a", "(Ljava/lang/String;Ljava/util/concurrent/Callable;)V", false);
			end(mv);
		}
		Map<String, List<String>> code = code(transform(cw.toByteArray()));
		// The XRay section is added right after the Launched Version one. It repeats the b.g call
		// on the same argument and passes a new XRayCrashReport as the value.
		assertEquals(java.util.Arrays.asList("b.g", "ldc Launched Version", "k.a", "b.g", "ldc XRay Version",
				"net/belrivex/XRayCrashReport.<init>", "k.a"), code.get("Launc"));
		assertEquals(java.util.Arrays.asList("b.g", "ldc Other", "k.a"), code.get("Other"));
	}

	@Test
	void brandingForgeListAndFieldFixes() throws IOException {
		ClassWriter cw = new ClassWriter(ClassWriter.COMPUTE_MAXS);
		cw.visit(V1_8, ACC_PUBLIC, "T", null, "java/lang/Object", null);
		MethodVisitor mv = method(cw, "computeBranding", "()V");
		mv.visitMethodInsn(INVOKESTATIC, "com/google/common/collect/ImmutableList", "builder", "()Lcom/google/common/collect/ImmutableList$Builder;", false);
		mv.visitInsn(POP);
		mv.visitLdcInsn("Copyright Mojang AB. Do not distribute!");
		mv.visitInsn(POP);
		end(mv);
		List<String> branding = code(transform(cw.toByteArray())).get("computeBranding");
		assertEquals(java.util.Arrays.asList("com/google/common/collect/ImmutableList.builder", "ldc XRay v4.6.2",
				"com/google/common/collect/ImmutableList$Builder.add", "ldc Copyright Mojang AB. Do not distribute!",
				"net/belrivex/XRayUpdater.getUpdateMessage"), branding);

		// The same resource class is transformed under three versions. Each must reference a
		// differently named avh member, aB, aC or aA, chosen by XRayTweaker.version.
		XRayTweaker.version = MinecraftVersion.V1_8_8;
		assertTrue(code(transform(resource("XRay184"))).get("onGui").contains("avh.aB"));
		XRayTweaker.version = MinecraftVersion.V1_8_9;
		assertTrue(code(transform(resource("XRay184"))).get("onGui").contains("avh.aC"));
		XRayTweaker.version = MinecraftVersion.V1_8_4;
		assertTrue(code(transform(resource("XRay184"))).get("onGui").contains("avh.aA"));
	}

	/** Loads the game stand-in's classes through XRayTransformer; the mod's classes come from the test's loader. */
	private static ClassLoader game() {
		return new ClassLoader(XRayTransformerTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Names with a dot, such as java.* and the mod's classes, go to the parent loader.
				// Unqualified names are read from resources and transformed.
				if (name.contains(".")) {
					return super.loadClass(name, resolve);
				}
				// Holding the class loading lock and checking findLoadedClass first keeps a class
				// from being defined twice, which defineClass rejects.
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					if (c == null) {
						try {
							byte[] bytes = transform(resource(name));
							c = defineClass(name, bytes, 0, bytes.length);
						} catch (IOException e) {
							// A read failure becomes ClassNotFoundException, the exception
							// loadClass declares.
							throw new ClassNotFoundException(name, e);
						}
					}
					return c;
				}
			}
		};
	}

	@Test
	void patchesTakeEffectUnderTheirFlagsAndVersion() throws Exception {
		ClassLoader game = game();
		Class<?> block = game.loadClass("aji");
		Object world = game.loadClass("bjf").getConstructor().newInstance();
		Method blockAt = game.loadClass("ahl").getMethod("a", int.class, int.class, int.class);
		Method ao = block.getMethod("I");
		Method light = world.getClass().getMethod("c", int.class, int.class, int.class, int.class);
		// Looked up with getDeclaredMethod and made accessible, as reflection needs for a method
		// that is not public.
		Method sideShown = block.getDeclaredMethod("a", game.loadClass("ahl"), int.class, int.class, int.class);
		sideShown.setAccessible(true);
		Object stone = blockAt.invoke(world, 0, 0, 0);

		// With all flags off the patched methods return the plain values: 0.2, a light of 14 << 4,
		// and a hidden side at x = -1.
		assertEquals(0.2F, ao.invoke(stone));
		assertEquals(14 << 4, light.invoke(world, 0, 0, 0, 0));
		assertEquals(false, sideShown.invoke(stone, world, -1, 0, 0));
		// Setting the three XRayCore flags changes the results of the same calls without reloading
		// the classes.
		XRayCore.renderNoShadow = XRayCore.renderFullBright = XRayCore.renderAllSides = true;
		assertEquals(1.0F, ao.invoke(stone));
		assertEquals(15728880, light.invoke(world, 0, 0, 0, 0));
		assertEquals(true, sideShown.invoke(stone, world, -1, 0, 0));
		assertTrue(code(transform(resource("blo"))).get("a").contains("XRay1710.renderhook"));

		// another release's names: nothing in the 1.7.10 classes matches
		XRayTweaker.version = MinecraftVersion.V1_8;
		ClassLoader other = game();
		Object otherWorld = other.loadClass("bjf").getConstructor().newInstance();
		Object otherStone = other.loadClass("ahl").getMethod("a", int.class, int.class, int.class).invoke(otherWorld, 0, 0, 0);
		// The flags are still on, so getting the plain 0.2 and 14 << 4 shows no patch was applied
		// under V1_8.
		assertEquals(0.2F, other.loadClass("aji").getMethod("I").invoke(otherStone));
		assertEquals(14 << 4, otherWorld.getClass().getMethod("c", int.class, int.class, int.class, int.class).invoke(otherWorld, 0, 0, 0, 0));
	}
}
