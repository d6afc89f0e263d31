// Stand-in for Minecraft 1.7.10's Blocks (ajn): air (a) and the blocks of the stand-in world.
public class ajn {
	public static final aji a = new aji(0, "Air", false, 0);
	static final aji stone = new aji(1, "Stone", true, 0);
	static final aji grass = new aji(2, "Grass Block", true, 0);
	static final aji dirt = new aji(3, "Dirt", true, 0);
	static final aji lava = new aji(11, "Lava", false, 15);
	static final aji goldOre = new aji(14, "Gold Ore", true, 0);
	static final aji coalOre = new aji(16, "Coal Ore", true, 0);
	static final aji torch = new aji(50, "Torch", false, 14);
	static final aji diamondOre = new aji(56, "Diamond Ore", true, 0);
}
