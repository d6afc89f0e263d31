// Stand-in for Minecraft 1.7.2's EnumSkyBlock, compile only.
public enum afz { a, b }
