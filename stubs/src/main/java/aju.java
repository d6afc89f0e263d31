// Stand-in for Minecraft 1.9-1.9.4's Blocks (air), compile only.
public class aju { public static ajt a; }
