// Stand-in for Minecraft 1.10's Block, compile only.
public class akf { public static Iterable<akf> h; public static int a(akf b) { return 0; } public String a() { return null; } public String c() { return null; } public boolean m() { return false; } public ars u() { return null; } public adz a(GameTypes.World w, cm p, ars s) { return null; } }
