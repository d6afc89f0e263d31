// Stand-in for Minecraft 1.7.9's Block, whose static b gives a block's id, compile only.
public class ajh { public static int b(ajh b) { return 0; } public String F() { return null; } }
