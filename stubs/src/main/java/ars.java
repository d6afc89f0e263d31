// Stand-in for Minecraft 1.10's IBlockState, compile only.
public class ars { public akf t() { return null; } }
