// Stand-in for Minecraft 1.7.4's ItemStack, compile only.
public class abu { public abu(abs i, int n, int m) {} public String s() { return null; } }
