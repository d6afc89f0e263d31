// Stand-in for Minecraft 1.7.5's Block, compile only.
public class aif { public String F() { return null; } }
