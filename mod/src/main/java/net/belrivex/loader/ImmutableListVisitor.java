package net.belrivex.loader;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

final class ImmutableListVisitor extends MethodVisitor implements Opcodes {
	ImmutableListVisitor(MethodVisitor mv) {
		super(ASM9, mv);
	}

	@Override
	public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface) {
		this.mv.visitMethodInsn(opcode, owner, name, desc, isInterface);

		// Builder.add returns the builder, so after the added string the stack holds the same
		// builder as before.
		if ((owner.equals("com/google/common/collect/ImmutableList")) &&
				(name.equals("builder")) &&
				(desc.equals("()Lcom/google/common/collect/ImmutableList$Builder;"))) {
			this.mv.visitLdcInsn("XRay v4.6.2");

			this.mv.visitMethodInsn(INVOKEVIRTUAL,
					"com/google/common/collect/ImmutableList$Builder",
					"add",
					"(Ljava/lang/Object;)Lcom/google/common/collect/ImmutableList$Builder;",
					false  /* isInterface */ );
		}
	}
}
