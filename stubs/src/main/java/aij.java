// Stand-in for Minecraft 1.10's EnumSkyBlock, compile only.
public enum aij { a, b }
