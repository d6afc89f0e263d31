// Stand-in for Minecraft 1.7.10's WorldClient (bjf): three columns of blocks at x -1..1, z 0, in one biome.
public class bjf implements ahl {
	private final aji[][] columns = {
			{ ajn.stone, ajn.coalOre, ajn.stone, ajn.dirt, ajn.grass },
			{ ajn.stone, ajn.lava, ajn.diamondOre, ajn.dirt, ajn.grass },
			{ ajn.stone, ajn.goldOre, ajn.stone, ajn.dirt, ajn.grass, ajn.torch } };
	private final ahw biomes = new ahw(new ahv("Plains"));

	@Override
	public aji a(int x, int y, int z) {
		if (z != 0 || x < -1 || x > 1 || y < 0 || y >= columns[x + 1].length) {
			return ajn.a;
		}
		return columns[x + 1][y];
	}

	/** Metadata: no block of this world has any. */
	@Override
	public int e(int x, int y, int z) {
		return 0;
	}

	@Override
	public int c(int x, int y, int z, int minBlockLight) {
		return b(ahn.a, x, y, z) << 20 | Math.max(b(ahn.b, x, y, z), minBlockLight) << 4;
	}

	/** Is the position within the world's height (every chunk is loaded). */
	public boolean d(int x, int y, int z) {
		return y >= 0 && y < 256;
	}

	public apx d(int x, int z) {
		return new apx(this, x >> 4, z >> 4);
	}

	public ahw v() {
		return biomes;
	}

	/** Sky light: 15 under open sky, else 0. Block light: the brightest emitter less its distance. */
	int b(ahn type, int x, int y, int z) {
		if (type == ahn.a) {
			for (int above = y + 1; above < 256; ++above) {
				if (a(x, above, z).opaque) {
					return 0;
				}
			}
			return 15;
		}
		int light = 0;
		for (int i = 0; i < columns.length; ++i) {
			for (int j = 0; j < columns[i].length; ++j) {
				light = Math.max(light, columns[i][j].light - Math.abs(i - 1 - x) - Math.abs(j - y) - Math.abs(z));
			}
		}
		return light;
	}
}
