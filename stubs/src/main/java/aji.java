// Stand-in for Minecraft 1.7.10's Block (aji).
public class aji {
	private final int id;
	private final String name;
	final boolean opaque;
	final int light;

	aji(int id, String name, boolean opaque, int light) {
		this.id = id;
		this.name = name;
		this.opaque = opaque;
		this.light = light;
	}

	public static int b(aji block) {
		return block.id;
	}

	public String F() {
		return name;
	}

	/** Is an opaque cube. */
	public boolean c() {
		return opaque;
	}

	/** Ambient occlusion light value. */
	public float I() {
		return opaque ? 0.2F : 1.0F;
	}

	/** Should the side facing the given neighbour be drawn. */
	boolean a(ahl world, int x, int y, int z) {
		return !world.a(x, y, z).c();
	}
}
