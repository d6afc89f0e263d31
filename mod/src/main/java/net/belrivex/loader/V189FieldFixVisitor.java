package net.belrivex.loader;

import net.belrivex.DelegatingMethodVisitor;

final class V189FieldFixVisitor extends DelegatingMethodVisitor {
	V189FieldFixVisitor(DelegatingMethodVisitor mv) {
		super(mv);
	}

	@Override
	public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
		// This applies only where XRayClassVisitor installs it: class XRay184 under 1.8.9.
		if ((owner.equals("avh")) &&
				(name.equals("aA"))) {
			name = "aC";
		}

		this.delegate.visitFieldInsn(opcode, owner, name, desc);
	}
}
