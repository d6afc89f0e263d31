// Stand-in for Minecraft 1.7.2's Item, compile only.
public class abn { public static abn a(ahu b) { return null; } }
