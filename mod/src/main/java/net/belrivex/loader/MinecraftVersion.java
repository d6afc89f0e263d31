package net.belrivex.loader;

public enum MinecraftVersion {
    V1_6_4("1.6.4"),
    V1_7_2("1.7.2"),
    V1_7_4("1.7.4"),
    V1_7_5("1.7.5"),
    V1_7_9("1.7.9"),
    V1_7_10("1.7.10"),
    V1_8("1.8"),
    V1_8_1("1.8.1"),
    V1_8_2("1.8.2"),
    /**
     * The second argument maps this release onto another release's names. For example, 1.8.5
     * through 1.8.9 are all treated as "1.8.4" by XRayClassVisitor.
     */
    V1_8_3("1.8.3", "1.8.2"),
    V1_8_4("1.8.4"),
    V1_8_5("1.8.5", "1.8.4"),
    V1_8_6("1.8.6", "1.8.4"),
    V1_8_7("1.8.7", "1.8.4"),
    V1_8_8("1.8.8", "1.8.4"),
    V1_8_9("1.8.9", "1.8.4");

    public static MinecraftVersion[] all() {
        return MinecraftVersion.values().clone();
    }

    private final String versionString;
    private final String mappedVersion;

    MinecraftVersion(String versionString) {
        this.versionString = versionString;
        this.mappedVersion = versionString;
    }

    MinecraftVersion(String versionString, String mappedVersion) {
        this.versionString = versionString;
        this.mappedVersion = mappedVersion;
    }

    public final String getMappedVersion() {
        return mappedVersion;
    }

    @Override
    public final String toString() {
        return versionString;
    }

    /**
     * Only an exact string match is accepted. "1.8.10" or "1.8.9-pre" throws, and the launch then
     * disables XRay.
     */
    public static MinecraftVersion fromVersionString(String version) {
        MinecraftVersion[] versions = MinecraftVersion.all();

        for (int i = 0; i < versions.length; i++) {
            if (version.equals(versions[i].versionString))
                return versions[i];
        }

        throw new RuntimeException("unsupported version: " + version);
    }
}
