// Stand-in for Minecraft 1.5.2's Block, compile only.
public class apa { public static apa[] r; public String A() { return null; } public String a() { return null; } public wm c_(int m) { return null; } }
