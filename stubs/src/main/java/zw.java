// Stand-in for Minecraft 1.8.4's Item, compile only.
public class zw { public static zw a(afh b) { return null; } }
