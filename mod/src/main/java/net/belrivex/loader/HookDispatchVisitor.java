package net.belrivex.loader;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

final class HookDispatchVisitor extends MethodVisitor {
	private XRayClassVisitor owner;

	HookDispatchVisitor(XRayClassVisitor owner, MethodVisitor mv) {
		super(Opcodes.ASM9, mv);
		this.owner = owner;
	}

	@Override
	public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface) {
		// Only the first matching pre-hook is used. It replaces the original call instead of
		// emitting it.
		AbstractCallFilter pass = null;

		for (AbstractCallFilter filter : XRayClassVisitor.preHooks) {
			AbstractCallFilter.isEnabled();
			{
				if (filter.matchesCall(this.owner.className, owner, name, desc) ||
						filter.matchesCall(this.owner.superName, owner, name, desc)) {
					pass = filter;
					break;
				}
			}
		}

		if (pass != null) {
			pass.apply(this.mv);
		} else {
			this.mv.visitMethodInsn(opcode, owner, name, desc, isInterface);
		}

		// Every matching post-hook runs after the call, whether or not a pre-hook replaced it.
		for (AbstractCallFilter filter : XRayClassVisitor.postHooks) {
			AbstractCallFilter.isEnabled();
			{
				if (filter.matchesCall(this.owner.className, owner, name, desc) ||
						filter.matchesCall(this.owner.superName, owner, name, desc)) {
					filter.apply(this.mv);
				}
			}
		}
	}
}
