// Stand-in for Minecraft 1.7.2's Block, whose static b gives a block's id, compile only.
public class ahu { public static int b(ahu b) { return 0; } public String F() { return null; } }
