// Stand-in for Minecraft 1.7.5's EnumSkyBlock, compile only.
public enum agk { a, b }
