// Stand-in for Minecraft 1.8's Blocks (air), compile only.
public class aty { public static atr a; }
