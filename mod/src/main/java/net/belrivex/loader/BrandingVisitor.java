package net.belrivex.loader;

import net.belrivex.DelegatingMethodVisitor;

final class BrandingVisitor extends DelegatingMethodVisitor {
	BrandingVisitor(DelegatingMethodVisitor mv) {
		super(mv);
	}

	@Override
	public final void visitLdc(Object o) {
		// The constant is pushed first. The inserted static call then takes it as its String
		// argument and leaves the returned String in its place.
		super.visitLdc(o);

		if (o.equals("Copyright Mojang AB. Do not distribute!")) {
			this.visitMethodInsn(184 /* INVOKESTATIC */,
					"net/belrivex/XRayUpdater",
					"getUpdateMessage",
					"(Ljava/lang/String;)Ljava/lang/String;",
					false  /* isInterface */ );
		}
	}
}
