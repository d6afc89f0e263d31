// Stand-in for Minecraft 1.8's EnumSkyBlock, compile only.
public enum arf { a, b }
