// Stand-in for Minecraft 1.9.4's BlockPos, compile only.
public class cl { public cl(int x, int y, int z) {} public cl(cl p) {} public int p() { return 0; } public int q() { return 0; } public int r() { return 0; } }
