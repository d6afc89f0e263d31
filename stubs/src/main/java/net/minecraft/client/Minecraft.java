// Stand-in for Minecraft 1.5.2's Minecraft class and what XRay152 reaches through it, compile only.
package net.minecraft.client;

public class Minecraft {
	public static Minecraft x() { return null; }
	public Options z; public Renderer f; public Player h; public int L; public Hit y; public World e; public Font q;

	public static class Options { public boolean ab; public void a() {} }
	public static class Renderer { public void a() {} public String d() { return null; } }
	public static class Player { public double u, v, w; public float A; }
	public static class Hit { public int b, c, d; }
	public static class World {
		public boolean f(int x, int y, int z) { return false; } public long I() { return 0; }
		public Chunk d(int x, int z) { return null; } public Object u() { return null; }
	}
	// the light type is an Object: a class in a package cannot name one of the default package
	public static class Chunk { public Biome a(int x, int z, Object s) { return null; } public int a(Object t, int x, int y, int z) { return 0; } }
	public static class Biome { public String y; }
	public static class Font { public int a(String s, int x, int y, int color, boolean shadow) { return 0; } }
}
