// Stand-in for Minecraft 1.7.9's Item, compile only.
public class ada { public static ada a(ajh b) { return null; } }
