// Stand-in for Minecraft 1.7.10's RenderGlobal (bma): keeps the drawn chunks until they are marked for re-rendering.
public class bma {
	private final blo blocks;
	private boolean dirty = true;

	bma(bjf world) {
		blocks = new blo(world);
	}

	public void a() {
		dirty = true;
		System.out.println("[render] chunks re-rendered");
	}

	void a(int x, int z) {
		if (dirty) {
			dirty = false;
			blocks.a(x, z);
		}
	}
}
