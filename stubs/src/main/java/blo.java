// Stand-in for Minecraft 1.7.10's RenderBlocks (blo): draws the blocks within 2 columns of x, z, printing each.
public class blo {
	private static final int[][] SIDES = { { 0, -1, 0 }, { 0, 1, 0 }, { 0, 0, -1 }, { 0, 0, 1 }, { -1, 0, 0 }, { 1, 0, 0 } };
	private final ahl world;

	blo(ahl world) {
		this.world = world;
	}

	/**
	 * Draws nothing, unlike the game's RenderBlocks: it only prints each block found.
	 */
	void a(int centreX, int centreZ) {
		for (int x = centreX - 2; x <= centreX + 2; ++x) {
			for (int z = centreZ - 2; z <= centreZ + 2; ++z) {
				for (int y = 0; y < 16; ++y) {
					aji block = world.a(x, y, z);
					if (block == ajn.a) {
						continue;
					}
					int sides = 0;
					for (int[] side : SIDES) {
						if (block.a(world, x + side[0], y + side[1], z + side[2])) {
							++sides;
						}
					}
					int light = world.c(x, y, z, 0);
					System.out.println("[block] " + x + "," + y + "," + z + " " + block.F() + " sides=" + sides + " ao=" + block.I()
							+ " light=" + (light >> 20 & 15) + "/" + (light >> 4 & 15));
				}
			}
		}
	}
}
