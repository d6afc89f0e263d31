// Stand-in for Minecraft 1.10's BlockPos, compile only.
public class cm { public cm(int x, int y, int z) {} public cm(cm p) {} public int p() { return 0; } public int q() { return 0; } public int r() { return 0; } }
