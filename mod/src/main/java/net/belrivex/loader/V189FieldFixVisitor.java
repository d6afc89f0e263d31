package net.belrivex.loader;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

final class V189FieldFixVisitor extends MethodVisitor {
	V189FieldFixVisitor(MethodVisitor mv) {
		super(Opcodes.ASM9, mv);
	}

	@Override
	public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
		// This applies only where XRayClassVisitor installs it: class XRay184 under 1.8.9.
		if ((owner.equals("avh")) &&
				(name.equals("aA"))) {
			name = "aC";
		}

		this.mv.visitFieldInsn(opcode, owner, name, desc);
	}
}
