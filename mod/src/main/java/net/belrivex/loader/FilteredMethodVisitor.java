package net.belrivex.loader;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

final class FilteredMethodVisitor extends MethodVisitor {
	private AbstractMemberFilter filter;
	
	FilteredMethodVisitor(MethodVisitor mv, AbstractMemberFilter filter) {
		super(Opcodes.ASM9, mv);
		this.filter = filter;
	}
	
	@Override
	public final void visitCode() {
		// The wrapped visitor starts the code first, and the filter's code then goes in front of
		// the method body.
		this.mv.visitCode();
		
		this.filter.apply(this.mv);
	}
}
