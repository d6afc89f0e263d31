// Stand-in for Minecraft 1.8.1's ItemStack, compile only.
public class amg { public amg(aln i, int n, int m) {} public String q() { return null; } }
