// Stand-in for Minecraft 1.8.1's IBlockState, compile only.
public class bea { public ato c() { return null; } }
