// Stand-in for Minecraft 1.6.4's Block, compile only.
public class aqz { public static aqz[] s; public String A() { return null; } }
