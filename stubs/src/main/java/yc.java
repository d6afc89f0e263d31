// Stand-in for Minecraft 1.6.4's Item, compile only.
public class yc { public static yc[] g; }
