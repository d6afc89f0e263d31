// Stand-in for Minecraft 1.10's TileEntity, compile only.
public class adz { public int h() { return 0; } public Object b() { return null; } public String q() { return null; } }
