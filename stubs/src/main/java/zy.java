// Stand-in for Minecraft 1.8.2's ItemStack, compile only.
public class zy { public zy(zx i, int n, int m) {} public String q() { return null; } }
