// Stand-in for Minecraft 1.7.4's Item, compile only.
public class abs { public static abs a(ahz b) { return null; } }
