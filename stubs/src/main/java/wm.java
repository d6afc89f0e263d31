// Stand-in for Minecraft 1.5.2's block state (c_ of apa), compile only.
public class wm { public int j() { return 0; } public String s() { return null; } }
