// Stand-in for Minecraft 1.8.1's Block, compile only.
public class ato { public int c(bea s) { return 0; } public String f() { return null; } }
