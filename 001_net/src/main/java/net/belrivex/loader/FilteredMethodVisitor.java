package net.belrivex.loader;

import net.belrivex.DelegatingMethodVisitor;

final class FilteredMethodVisitor extends DelegatingMethodVisitor {
	private AbstractMemberFilter filter;
	
	FilteredMethodVisitor(DelegatingMethodVisitor mv, AbstractMemberFilter filter) {
		super(mv);
		this.filter = filter;
	}
	
	@Override
	public final void visitEnd() {
		// The wrapped visitor finishes first, and then the filter is applied to it.
		this.delegate.visitEnd();
		
		this.filter.apply(this.delegate);
	}
}
