package net.belrivex.loader;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

final class HookDispatchVisitor extends MethodVisitor {
	private XRayClassVisitor classVisitor;

	HookDispatchVisitor(XRayClassVisitor classVisitor, MethodVisitor mv) {
		super(Opcodes.ASM9, mv);
		this.classVisitor = classVisitor;
	}

	@Override
	public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface) {
		// Only the first matching pre-hook is used. It replaces the original call instead of
		// emitting it.
		AbstractCallFilter matched = null;

		for (AbstractCallFilter filter : XRayClassVisitor.preHooks) {
			AbstractCallFilter.isEnabled();
			{
				if (filter.matchesCall(this.classVisitor.className, owner, name, desc) ||
						filter.matchesCall(this.classVisitor.superName, owner, name, desc)) {
					matched = filter;
					break;
				}
			}
		}

		if (matched != null) {
			matched.apply(this.mv);
		} else {
			this.mv.visitMethodInsn(opcode, owner, name, desc, isInterface);
		}

		// Every matching post-hook runs after the call, whether or not a pre-hook replaced it.
		for (AbstractCallFilter filter : XRayClassVisitor.postHooks) {
			AbstractCallFilter.isEnabled();
			{
				if (filter.matchesCall(this.classVisitor.className, owner, name, desc) ||
						filter.matchesCall(this.classVisitor.superName, owner, name, desc)) {
					filter.apply(this.mv);
				}
			}
		}
	}
}
