package net.belrivex.loader;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

final class BrandingVisitor extends MethodVisitor implements Opcodes {
	BrandingVisitor(MethodVisitor mv) {
		super(ASM9, mv);
	}

	@Override
	public final void visitLdcInsn(Object o) {
		// The constant is pushed first. The inserted static call then takes it as its String
		// argument and leaves the returned String in its place.
		super.visitLdcInsn(o);

		if (o.equals("Copyright Mojang AB. Do not distribute!")) {
			this.visitMethodInsn(INVOKESTATIC,
					"net/belrivex/XRayUpdater",
					"getUpdateMessage",
					"(Ljava/lang/String;)Ljava/lang/String;",
					false  /* isInterface */ );
		}
	}
}
