// Stand-in for Minecraft 1.8.2's EnumSkyBlock, compile only.
public enum adt { a, b }
