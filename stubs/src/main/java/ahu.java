// Stand-in for Minecraft 1.7.2's Block, compile only.
public class ahu { public String F() { return null; } }
