// Stand-in for Minecraft 1.7.9's ItemStack, compile only.
public class adc { public adc(ada i, int n, int m) {} public String s() { return null; } }
