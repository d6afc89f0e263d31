// Stand-in for Minecraft 1.7.10's EntityRenderer (blt): a frame - looked-at block, fog, terrain, in-game gui, open screen.
import org.lwjgl.opengl.GL11;

public class blt {
	private final bao mc;
	private int frames;

	blt(bao mc) {
		this.mc = mc;
	}

	void a(float partialTicks, long frameStart) {
		System.out.println("[frame] " + ++frames);
		// the player looks straight down
		int x = qh.c(mc.h.s);
		int y = qh.c(mc.h.C.b) - 1;
		int z = qh.c(mc.h.u);
		while (y > 0 && mc.f.a(x, y, z) == ajn.a) {
			--y;
		}
		mc.t = new azw(mc.f.a(x, y, z) == ajn.a ? azv.a : azv.b, x, y, z);
		mc.a("prepareterrain");
		GL11.glEnable(GL11.GL_FOG);
		mc.a("terrain");
		mc.g.a(x, z);
		long renderEnd = System.nanoTime();
		mc.B = (int) (1000000000L / (renderEnd - frameStart + 1));
		mc.a("gui");
		mc.ingameGui.a(partialTicks, mc.screen != null, 0, 0);
		if (mc.screen != null) {
			mc.screen.a(mc.l);
		}
	}
}
