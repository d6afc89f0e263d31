// Stand-in for Minecraft 1.9-1.9.4's IBlockAccess, compile only.
public interface ahx { arc o(cj p); ard o(cl p); }
