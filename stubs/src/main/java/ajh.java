// Stand-in for Minecraft 1.7.9's Block, whose static b gives the ids for 1.7.2-1.7.9, compile only.
public class ajh { public static int b(ahu b) { return 0; } public static int b(ahz b) { return 0; } public static int b(aif b) { return 0; } public static int b(ajh b) { return 0; } public String F() { return null; } }
