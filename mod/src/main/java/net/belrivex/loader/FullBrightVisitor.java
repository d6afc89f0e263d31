package net.belrivex.loader;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Label;
import org.objectweb.asm.Type;
import net.belrivex.XRayCore;
import org.lwjgl.opengl.GL11;

/**
 * After the first "terrain" constant that follows "prepareterrain" in a method, this inserts a
 * guarded glDisable call controlled by XRayCore.renderFullBright.
 */
final class FullBrightVisitor extends MethodVisitor implements Opcodes {
	private boolean afterPrepareTerrain;

	public FullBrightVisitor(MethodVisitor mv) {
		super(ASM9, mv);

		this.afterPrepareTerrain = false;
	}

	@Override
	public final void visitLdcInsn(Object o) {
		this.mv.visitLdcInsn(o);

		if (o.equals("prepareterrain")) {
			this.afterPrepareTerrain = true;
		}

		// The flag is cleared, so the insertion happens only once per "prepareterrain".
		if ((this.afterPrepareTerrain) && (o.equals("terrain"))) {
			this.afterPrepareTerrain = false;

			Label lbl = new Label();

			// The inserted code is stack-neutral. GETSTATIC is popped by IFEQ, and SIPUSH is
			// popped by glDisable, so "terrain" is still on top afterwards.
			this.mv.visitFieldInsn(GETSTATIC,
					Type.getInternalName(XRayCore.class),
					"renderFullBright", "Z");

			this.mv.visitJumpInsn(IFEQ, lbl);

			this.mv.visitIntInsn(SIPUSH, GL11.GL_FOG);

			this.mv.visitMethodInsn(INVOKESTATIC,
					"org/lwjgl/opengl/GL11",
					"glDisable",
					"(I)V",
					false  /* isInterface */ );

			this.mv.visitLabel(lbl);

			this.mv.visitFrame(F_SAME, 0, null, 0, null);
		}
	}
}
