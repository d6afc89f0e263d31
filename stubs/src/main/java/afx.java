// Stand-in for Minecraft 1.7.2's IBlockAccess, compile only.
public interface afx { ahu a(int x, int y, int z); int e(int x, int y, int z); }
