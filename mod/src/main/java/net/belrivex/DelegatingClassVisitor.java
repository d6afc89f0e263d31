package net.belrivex;

import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * ASM's class visitor, handing out each method's visitor as a {@link DelegatingMethodVisitor}.
 */
public class DelegatingClassVisitor extends ClassVisitor {
	public DelegatingClassVisitor(ClassVisitor cv) {
		super(Opcodes.ASM9, cv);
	}

	@Override
	public DelegatingMethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
		MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
		return mv == null ? null : new DelegatingMethodVisitor(mv);
	}
}
