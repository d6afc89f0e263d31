// Stand-in for LWJGL's GL11: prints when fog is switched on or off; other capabilities are ignored.
package org.lwjgl.opengl;

public final class GL11 {
	public static final int GL_FOG = 2912;

	public static void glEnable(int cap) {
		if (cap == GL_FOG) {
			System.out.println("[gl] fog on");
		}
	}

	public static void glDisable(int cap) {
		if (cap == GL_FOG) {
			System.out.println("[gl] fog off");
		}
	}
}
