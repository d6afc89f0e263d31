// Stand-in for Minecraft 1.8's Block, compile only.
public class atr { public int c(bec s) { return 0; } public String H() { return null; } }
