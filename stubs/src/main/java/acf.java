// Stand-in for Minecraft 1.6.4's IBlockAccess, compile only.
public interface acf { int a(int x, int y, int z); int h(int x, int y, int z); }
