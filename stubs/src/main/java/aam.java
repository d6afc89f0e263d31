// Stand-in for Minecraft 1.5.2's EnumSkyBlock, compile only.
public enum aam { a, b }
