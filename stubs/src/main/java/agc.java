// Stand-in for Minecraft 1.7.4's IBlockAccess, compile only.
public interface agc { ahz a(int x, int y, int z); int e(int x, int y, int z); }
