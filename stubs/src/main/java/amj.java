// Stand-in for Minecraft 1.8's ItemStack, compile only.
public class amj { public amj(alq i, int n, int m) {} public String q() { return null; } }
