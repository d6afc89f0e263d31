// Stand-in for Minecraft 1.5.2's IBlockAccess, compile only.
public interface aak { int a(int x, int y, int z); int h(int x, int y, int z); }
