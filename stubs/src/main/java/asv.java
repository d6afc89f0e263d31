// Stand-in for Minecraft 1.10's Chunk, compile only.
public class asv { public boolean f() { return false; } public GameTypes.Biome a(cm p, Object s) { return null; } public int a(aij t, cm p) { return 0; } }
