// Stand-in for Minecraft 1.8.2's BlockPos, compile only.
public class ck { public ck(int x, int y, int z) {} public int n() { return 0; } public int o() { return 0; } public int p() { return 0; } }
