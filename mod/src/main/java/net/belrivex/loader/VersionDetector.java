package net.belrivex.loader;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;

public class VersionDetector {
    // regex patterns used to detect version from constant pool
    private static final Pattern versionPattern;
    private static final Pattern versionPatternPrefixed;

    static {
        // Both patterns use matches(), so the whole constant must fit. "1.8.9" and "1.7" match,
        // while "Version 1.8" and "0.9" do not.
        versionPattern = Pattern.compile("[1-9]+\\.[0-9]+(\\.[0-9]+)?");
        versionPatternPrefixed = Pattern.compile("Minecraft [1-9]+\\.[0-9]+(\\.[0-9]+)?");
    }

    /**
     * Detects the current Minecraft version by reading one of the game's class files
     * on the classpath.
     */
    public static String detectVersion() throws IOException {
        // Three class loaders are tried in turn, and the first stream found is used.
        InputStream stream = ClassLoader.getSystemResourceAsStream("net/minecraft/server/MinecraftServer.class");
        if (stream == null && (stream = VersionDetector.class.getResourceAsStream("/net/minecraft/server/MinecraftServer.class")) == null && (stream = Thread.currentThread().getContextClassLoader().getResourceAsStream("net/minecraft/server/MinecraftServer.class")) == null)
            throw new IOException("unable to detect minecraft version: class not found on classpath");

        try (InputStream in = stream) {
            return readVersionFromStream(in);
        }
    }

    public static String detectVersionFromJar(File jarFile) throws IOException {
        // The jar is opened without signature verification. The entry stream is closed when the
        // jar is closed.
        try (JarFile jar = new JarFile(jarFile, false)) {
            JarEntry entry = jar.getJarEntry("net/minecraft/server/MinecraftServer.class");

            if (entry == null)
                throw new IOException("unable to detect minecraft version: class not found in jar");

            return VersionDetector.readVersionFromStream(jar.getInputStream(entry));
        }
    }

    /**
     * Scans the constant pool and returns the first UTF-8 constant that looks like a version. The
     * stream is not closed here; the caller owns it.
     */
    private static String readVersionFromStream(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);

        if (din.readInt() != 0xcafebabe)
            throw new IOException("unable to detect minecraft version: invalid magic number in file header");

        din.readUnsignedShort(); // minor
        din.readUnsignedShort(); // major

        // The constant pool count is one more than the number of entries, since index 0 is unused.
        // That is why the loop starts at 1.
        int cpCount = din.readUnsignedShort();

        for (int i = 1; i < cpCount; i++) {
            switch (din.read()) {
                // UTF
                case 1:
                    // Tag 1 is read in full as a length-prefixed modified UTF-8 string.
                    String constant = din.readUTF();
                    if (VersionDetector.versionPattern.matcher(constant).matches())
                        return constant;
                    else if (VersionDetector.versionPatternPrefixed.matcher(constant).matches())
                        return constant.substring(10);
                    break;

                // Integer
                case 3:
                // Float
                case 4:
                // Name and Type
                case 12:
                // Field References
                case 9:
                // Method Reference
                case 10:
                // Interface Method Reference
                case 11:
                // Invoke Dynamic
                case 18:
                    // Other entry kinds are skipped by size, because only UTF-8 constants can hold
                    // the version text.
                    din.skip(4);
                    break;

                // Long
                case 5:
                // Double
                case 6:
                    din.skip(8);
                    // Longs and doubles take two slots of the pool.
                    i++;
                    break;

                // Method Handle
                case 15:
                    din.skip(3);
                    break;

                // Class Reference
                case 7:
                // String Reference
                case 8:
                // Method Type
                case 16:
                    din.skip(2);
                    break;
            }
        }

        throw new IOException("unable to detect minecraft version: pattern not found");
    }
}
