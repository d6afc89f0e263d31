// Stand-in for Minecraft 1.7.2's ItemStack, compile only.
public class abp { public abp(abn i, int n, int m) {} public String s() { return null; } }
