// Stand-in for Minecraft 1.6.4's EnumSkyBlock, compile only.
public enum ach { a, b }
