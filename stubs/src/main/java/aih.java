// Stand-in for Minecraft 1.10's IBlockAccess, compile only.
public interface aih { ars o(cm p); }
