// Stand-in for Minecraft 1.8.4-1.9.1's BlockPos, compile only.
public class cj { public cj(int x, int y, int z) {} public cj(cj p) {} public int n() { return 0; } public int o() { return 0; } public int p() { return 0; } public int q() { return 0; } public int r() { return 0; } }
