// Stand-in for Minecraft 1.8.1's EnumSkyBlock (a, b) and 1.9/1.9.1's IBlockState, compile only.
public class arc { public static arc a, b; public ajt t() { return null; } }
