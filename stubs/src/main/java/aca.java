// Stand-in for Minecraft 1.7.5's ItemStack, compile only.
public class aca { public aca(aby i, int n, int m) {} public String s() { return null; } }
