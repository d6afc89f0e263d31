// Stand-in for Minecraft 1.8.2's Item and 1.8.4's ItemStack, compile only.
public class zx { public static zx a(afi b) { return null; } public zx(zw i, int n, int m) {} public String q() { return null; } }
