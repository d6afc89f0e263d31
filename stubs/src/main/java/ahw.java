// Stand-in for Minecraft 1.7.10's WorldChunkManager (ahw), as for a single-biome world.
public class ahw {
	private final ahv biome;

	ahw(ahv biome) {
		this.biome = biome;
	}

	public ahv a(int x, int z) {
		return biome;
	}
}
