// Stand-in for Minecraft 1.8's IBlockState, compile only.
public class bec { public atr c() { return null; } }
