// Stand-in for Minecraft 1.8.2's IBlockState, compile only.
public class ama { public afi c() { return null; } }
