// Stand-in for Minecraft 1.7.4's Blocks (air), compile only.
public class aie { public static ahz a; }
