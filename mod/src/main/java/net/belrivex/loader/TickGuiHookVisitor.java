package net.belrivex.loader;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Label;
import org.objectweb.asm.Type;
import net.belrivex.XRayCore;
import net.belrivex.XRayMod;

/**
 * State machine: 0 idle. 1 after System.nanoTime(). 2 after ldc "tick". 3 after the next jump. 4
 * after ALOAD 0. 22 after ldc "gui". A nanoTime() call always restarts it at 1.
 */
final class TickGuiHookVisitor extends MethodVisitor implements Opcodes {
	private int state;
	private final String hookOwner;

	TickGuiHookVisitor(String hookOwner, MethodVisitor mv) {
		super(ASM9, mv);
		this.state = 0;
		this.hookOwner = hookOwner;
	}

	@Override
	public final void visitVarInsn(int opcode, int var) {
		if ((this.state == 3) && (opcode == ALOAD) && (var == 0)) {
			this.state = 4;
		}

		// While in state 4, a load or store of any local other than 0 falls back to state 3.
		if ((this.state == 4) && (var != 0)) {
			this.state = 3;
		}

		this.mv.visitVarInsn(opcode, var);
	}

	@Override
	public final void visitMethodInsn(int opcode, String owner, String name, String desc, boolean isInterface) {
		// The original call is emitted first, so any injected hook runs right after it.
		super.visitMethodInsn(opcode, owner, name, desc, isInterface);

		if ((owner.equals("java/lang/System")) &&
				(name.equals("nanoTime"))) {
			this.state = 1;
		}

		// In state 4, the first INVOKEVIRTUAL on the class being visited is followed by
		// XRayMod.tick(). The machine then resets to 0.
		if ((this.state == 4) &&
				(opcode == INVOKEVIRTUAL) &&
				(owner.equals(this.hookOwner))) {
			this.state = 0;
			XRayCore.log("injecting tick hook @ " + owner + "." + name + desc);
			this.mv.visitMethodInsn(INVOKESTATIC,
					Type.getInternalName(XRayMod.class),
					"tick", "()V", false  /* isInterface */ );
		}

		// After "gui", the first call with either descriptor is followed by XRayMod.gui().
		if ((this.state == 22) &&
				((desc.equals("(FZII)V")) || (desc.equals("(F)V")))) {
			this.state = 0;
			XRayCore.log("injecting gui hook @ " + owner + "." + name + desc);
			this.mv.visitMethodInsn(INVOKESTATIC,
					Type.getInternalName(XRayMod.class),
					"gui", "()V", false  /* isInterface */ );
		}
	}

	@Override
	public final void visitJumpInsn(int opcode, Label lbl) {
		if (this.state == 2) {
			this.state = 3;
		}

		this.mv.visitJumpInsn(opcode, lbl);
	}

	@Override
	public final void visitLdcInsn(Object o) {
		// Each label is recognized only right after a nanoTime() call.
		if ((this.state == 1) && (o.equals("tick"))) {
			this.state = 2;
		}

		if ((this.state == 1) && (o.equals("gui"))) {
			this.state = 22;
		}

		this.mv.visitLdcInsn(o);
	}
}
