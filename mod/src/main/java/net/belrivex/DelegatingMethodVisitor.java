package net.belrivex;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * ASM's method visitor, keeping the visitor it hands calls on to as {@code delegate}.
 */
public class DelegatingMethodVisitor extends MethodVisitor {
	protected final DelegatingMethodVisitor delegate;

	public DelegatingMethodVisitor(DelegatingMethodVisitor delegate) {
		super(Opcodes.ASM9, delegate);
		this.delegate = delegate;
	}

	DelegatingMethodVisitor(MethodVisitor mv) {
		super(Opcodes.ASM9, mv);
		this.delegate = null;
	}

	@Override
	public final void visitLdcInsn(Object value) {
		visitLdc(value);
	}

	/** ASM's visitLdcInsn, under the name the visitors override. */
	public void visitLdc(Object value) {
		super.visitLdcInsn(value);
	}
}
