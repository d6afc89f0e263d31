package net.belrivex.loader;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import net.belrivex.XRayCore;

final class FlyHookVisitor extends MethodVisitor implements Opcodes {
	private XRayClassVisitor classVisitor;

	FlyHookVisitor(XRayClassVisitor classVisitor, MethodVisitor mv) {
		super(ASM9, mv);
		this.classVisitor = classVisitor;
	}

	@Override
	public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface) {
		this.mv.visitMethodInsn(opcode, owner, name, desc, isInterface);

		// The float result is multiplied by XRayCore.flySpeed. For example, 0.5 with a flySpeed of
		// 2.0 becomes 1.0.
		if (owner.equals(XRayClassVisitor.capabilitiesClassName) && name.equals("a") && desc.equals("()F")) {
			this.mv.visitFieldInsn(GETSTATIC,
					Type.getInternalName(XRayCore.class),
					"flySpeed", "F");

			this.mv.visitInsn(FMUL);
		}
	}

	@Override
	public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
		// The value about to be stored is copied into XRayCore.flying and pushed back. The
		// original PUTFIELD below therefore still stores the same value.
		if ((opcode == PUTFIELD) &&
				(owner.equals(XRayClassVisitor.capabilitiesClassName)) &&
				(name.equals("b"))) {
			this.mv.visitFieldInsn(PUTSTATIC,
					Type.getInternalName(XRayCore.class),
					"flying", "Z");

			this.mv.visitFieldInsn(GETSTATIC,
					Type.getInternalName(XRayCore.class),
					"flying", "Z");
		}

		this.mv.visitFieldInsn(opcode, owner, name, desc);

		// Reads of c become c | XRayCore.fly, so they yield true whenever fly is set. Constructors
		// are excluded.
		if ((opcode == GETFIELD) &&
				(owner.equals(XRayClassVisitor.capabilitiesClassName)) &&
				(!this.classVisitor.currentMethodName.equals("<init>")) &&
				(name.equals("c"))) {
			this.mv.visitFieldInsn(GETSTATIC,
					Type.getInternalName(XRayCore.class),
					"fly", "Z");

			this.mv.visitInsn(IOR);
		}
	}
}
