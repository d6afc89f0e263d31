package net.belrivex.loader;

import net.belrivex.DelegatingMethodVisitor;
import org.objectweb.asm.Label;
import org.objectweb.asm.Type;
import net.belrivex.XRayCore;

/**
 * After the first "terrain" constant that follows "prepareterrain" in a method, this inserts a
 * guarded glDisable call controlled by XRayCore.renderFullBright.
 */
final class FullBrightVisitor extends DelegatingMethodVisitor {
	private boolean afterPrepareTerrain;

	public FullBrightVisitor(DelegatingMethodVisitor mv) {
		super(mv);

		this.afterPrepareTerrain = false;
	}

	@Override
	public final void visitLdc(Object o) {
		this.delegate.visitLdc(o);

		if (o.equals("prepareterrain")) {
			this.afterPrepareTerrain = true;
		}

		// The flag is cleared, so the insertion happens only once per "prepareterrain".
		if ((this.afterPrepareTerrain) && (o.equals("terrain"))) {
			this.afterPrepareTerrain = false;

			Label lbl = new Label();

			// The inserted code is stack-neutral. GETSTATIC is popped by IFEQ, and SIPUSH is
			// popped by glDisable, so "terrain" is still on top afterwards.
			this.delegate.visitFieldInsn(178 /* GETSTATIC */,
					Type.getInternalName(XRayCore.class),
					"renderFullBright", "Z");

			this.delegate.visitJumpInsn(153 /* IFEQ */, lbl);

			this.delegate.visitIntInsn(17 /* SIPUSH */, 2912);

			this.delegate.visitMethodInsn(184 /* INVOKESTATIC */,
					"org/lwjgl/opengl/GL11",
					"glDisable",
					"(I)V",
					false  /* isInterface */ );

			this.delegate.visitLabel(lbl);

			this.delegate.visitFrame(3 /* F_SAME */, 0, null, 0, null);
		}
	}
}
