// Stand-in for Minecraft 1.8.4's IBlockState, compile only.
public class alz { public afh c() { return null; } }
