// Stand-in for Minecraft 1.9-1.9.4's TileEntity, compile only.
public class adq { public int h() { return 0; } public Object b() { return null; } public String q() { return null; } }
