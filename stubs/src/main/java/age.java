// Stand-in for Minecraft 1.7.4's EnumSkyBlock, compile only.
public enum age { a, b }
