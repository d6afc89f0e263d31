// Stand-in for Minecraft 1.7.5's Block, whose static b gives a block's id, compile only.
public class aif { public static int b(aif b) { return 0; } public String F() { return null; } }
