// Stand-in for Minecraft 1.7.10's Chunk (apx): biome and light of the blocks of one 16x16 column.
public class apx {
	private final bjf world;
	private final int x;
	private final int z;

	apx(bjf world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public ahv a(int x, int z, ahw biomes) {
		return biomes.a(this.x * 16 + x, this.z * 16 + z);
	}

	public int a(ahn type, int x, int y, int z) {
		return world.b(type, this.x * 16 + x, y, this.z * 16 + z);
	}
}
