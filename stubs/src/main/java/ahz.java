// Stand-in for Minecraft 1.7.4's Block (static b gives a block's id), 1.7.2's air holder (a) and 1.9-1.9.4's EnumSkyBlock (a_2, b), compile only.
public class ahz { public static ahu a; public static ahz a_2, b; public static int b(ahz b) { return 0; } public String F() { return null; } }
