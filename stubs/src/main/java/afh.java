// Stand-in for Minecraft 1.8.4's Block, compile only.
public class afh { public int c(alz s) { return 0; } public String f() { return null; } }
