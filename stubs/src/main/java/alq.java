// Stand-in for Minecraft 1.8's Item, compile only.
public class alq { public static alq a(atr b) { return null; } }
