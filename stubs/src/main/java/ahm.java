// Stand-in for Minecraft 1.7.9's EnumSkyBlock, compile only.
public enum ahm { a, b }
