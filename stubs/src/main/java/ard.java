// Stand-in for Minecraft 1.9.4's IBlockState (a subclass of 1.9's arc, so that 1.9-1.9.4's ajt.u() serves all), compile only.
public class ard extends arc {}
