// Stand-in for Minecraft 1.8/1.8.1's BlockPos, compile only.
public class dt { public dt(int x, int y, int z) {} public int n() { return 0; } public int o() { return 0; } public int p() { return 0; } }
