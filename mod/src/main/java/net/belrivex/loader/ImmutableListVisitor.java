package net.belrivex.loader;

import net.belrivex.DelegatingMethodVisitor;

final class ImmutableListVisitor extends DelegatingMethodVisitor {
	ImmutableListVisitor(DelegatingMethodVisitor mv) {
		super(mv);
	}

	@Override
	public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface) {
		this.delegate.visitMethodInsn(opcode, owner, name, desc, isInterface);

		// Builder.add returns the builder, so after the added string the stack holds the same
		// builder as before.
		if ((owner.equals("com/google/common/collect/ImmutableList")) &&
				(name.equals("builder")) &&
				(desc.equals("()Lcom/google/common/collect/ImmutableList$Builder;"))) {
			this.delegate.visitLdc("XRay v4.6.2");

			this.delegate.visitMethodInsn(182 /* INVOKEVIRTUAL */,
					"com/google/common/collect/ImmutableList$Builder",
					"add",
					"(Ljava/lang/Object;)Lcom/google/common/collect/ImmutableList$Builder;",
					false  /* isInterface */ );
		}
	}
}
