// Stand-in for Minecraft 1.7.5's Item, compile only.
public class aby { public static aby a(aif b) { return null; } }
