// Stand-in for Minecraft 1.8.4's EnumSkyBlock, compile only.
public enum ads { a, b }
