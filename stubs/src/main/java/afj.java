// Stand-in for Minecraft 1.8.2's Blocks (air), compile only.
public class afj { public static afi a; }
