// Stand-in for Minecraft 1.7.5's IBlockAccess, compile only.
public interface agi { aif a(int x, int y, int z); int e(int x, int y, int z); }
