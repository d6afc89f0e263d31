// Stand-in for Minecraft 1.6.4's ItemStack, compile only.
public class ye { public ye(yc i, int n, int m) {} public String s() { return null; } }
