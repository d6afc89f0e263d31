// Stand-in for the objects other versions' XRay classes reach only through fields: one union of their members, compile only.
public class GameTypes {
	public static class Options { public boolean ab, ai, ay, ax, aA, aq, ar, at; public void a() {} public void b() {} }
	public static class Player {
		public Object a; public double p, q, r, s, t, u, v, w; public float y, z, A;
		public Object aO() { return null; } public Object aP() { return null; } public Object bi() { return null; } public Object bj() { return null; } public Object bl() { return null; }
	}
	public static class Renderer { public void a() {} public String h() { return null; } }
	public static class Font {
		/**
		 * Both overloads draw nothing and return 0, while the game's font renderer draws the text
		 * and returns the x where it ends.
		 */
		public int a(String s, int x, int y, int color, boolean shadow) { return 0; }
		public int a(String s, float x, int y, int color, boolean shadow) { return 0; }
	}
	/** Ray-trace result; P is the version's block position. */
	public static class Hit<P> { public Enum<?> a; public int b, b_2, c, d; public P a() { return null; } }
	public static class World {
		public boolean d(int x, int y, int z) { return false; } public Chunk d(int x, int z) { return null; }
		public Object u() { return null; } public Object v() { return null; } public Object A() { return null; } public long Q() { return 0; }
		public boolean e(dt p) { return false; } public boolean e(ck p) { return false; } public boolean e(cj p) { return false; } public boolean e(cl p) { return false; } public boolean e(cm p) { return false; }
		public Chunk f(dt p) { return null; } public Chunk f(ck p) { return null; } public Chunk f(cj p) { return null; } public Chunk f(cl p) { return null; } public asv f(cm p) { return null; }
	}
	public static class Chunk {
		public Biome a(int x, int z, Object s) { return null; }
		public Biome a(dt p, Object s) { return null; } public Biome a(ck p, Object s) { return null; } public Biome a(cj p, Object s) { return null; } public Biome a(cl p, Object s) { return null; }
		public int a(ach t, int x, int y, int z) { return 0; } public int a(afz t, int x, int y, int z) { return 0; } public int a(age t, int x, int y, int z) { return 0; }
		public int a(agk t, int x, int y, int z) { return 0; } public int a(ahm t, int x, int y, int z) { return 0; }
		public int a(arf t, dt p) { return 0; } public int a(arc t, dt p) { return 0; } public int a(adt t, ck p) { return 0; }
		public int a(ads t, cj p) { return 0; } public int a(ahz t, cj p) { return 0; } public int a(ahz t, cl p) { return 0; }
	}
	public static class Biome { public String y, af, ah; public String l() { return null; } }
}
