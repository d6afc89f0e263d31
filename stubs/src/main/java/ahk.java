// Stand-in for Minecraft 1.7.9's IBlockAccess, compile only.
public interface ahk { ajh a(int x, int y, int z); int e(int x, int y, int z); }
