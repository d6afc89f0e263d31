package net.belrivex.loader;

import net.belrivex.DelegatingMethodVisitor;

final class FilteredMethodVisitor extends DelegatingMethodVisitor {
	private AbstractMemberFilter filter;
	
	FilteredMethodVisitor(DelegatingMethodVisitor mv, AbstractMemberFilter filter) {
		super(mv);
		this.filter = filter;
	}
	
	@Override
	public final void visitCode() {
		// The wrapped visitor starts the code first, and the filter's code then goes in front of
		// the method body.
		this.delegate.visitCode();
		
		this.filter.apply(this.delegate);
	}
}
