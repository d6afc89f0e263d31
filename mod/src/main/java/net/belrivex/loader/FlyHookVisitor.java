package net.belrivex.loader;

import net.belrivex.DelegatingMethodVisitor;
import org.objectweb.asm.Type;
import net.belrivex.XRayCore;

final class FlyHookVisitor extends DelegatingMethodVisitor {
	private XRayClassVisitor klassVisitor;

	FlyHookVisitor(XRayClassVisitor klassVisitor, DelegatingMethodVisitor mv) {
		super(mv);
		this.klassVisitor = klassVisitor;
	}

	@Override
	public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface) {
		this.delegate.visitMethodInsn(opcode, owner, name, desc, isInterface);

		// The float result is multiplied by XRayCore.flySpeed. For example, 0.5 with a flySpeed of
		// 2.0 becomes 1.0.
		if (owner.equals(XRayClassVisitor.entityClassName) && name.equals("a") && desc.equals("()F")) {
			this.delegate.visitFieldInsn(178 /* GETSTATIC */,
					Type.getInternalName(XRayCore.class),
					"flySpeed", "F");

			this.delegate.visitInsn(106 /* FMUL */);
		}
	}

	@Override
	public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
		// The value about to be stored is copied into XRayCore.flying and pushed back. The
		// original PUTFIELD below therefore still stores the same value.
		if ((opcode == 181 /* PUTFIELD */) &&
				(owner.equals(XRayClassVisitor.entityClassName)) &&
				(name.equals("b"))) {
			this.delegate.visitFieldInsn(179 /* PUTSTATIC */,
					Type.getInternalName(XRayCore.class),
					"flying", "Z");

			this.delegate.visitFieldInsn(178 /* GETSTATIC */,
					Type.getInternalName(XRayCore.class),
					"flying", "Z");
		}

		this.delegate.visitFieldInsn(opcode, owner, name, desc);

		// Reads of c become c | XRayCore.fly, so they yield true whenever fly is set. Constructors
		// are excluded.
		if ((opcode == 180 /* GETFIELD */) &&
				(owner.equals(XRayClassVisitor.entityClassName)) &&
				(!this.klassVisitor.currentMethodName.equals("<init>")) &&
				(name.equals("c"))) {
			this.delegate.visitFieldInsn(178 /* GETSTATIC */,
					Type.getInternalName(XRayCore.class),
					"fly", "Z");

			this.delegate.visitInsn(128 /* IOR */);
		}
	}
}
