/*
 * Copies each method call and constant through to the next visitor and adds an "XRay Version"
 * entry right after a "Launched Version" entry. A small state machine tracks the pattern. Any
 * virtual call records its owner, name and descriptor and moves to state 1. A "Launched Version"
 * constant in state 1 moves to state 2, and any other constant resets to 0. In state 2, the next
 * virtual call with a (String, Callable) descriptor emits a second, similar call sequence.
 */
package net.belrivex;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class MethodCallRewriter extends MethodVisitor implements Opcodes {
    private String lastOwner;
    private String lastName;
    private String lastDescriptor;
    /**
     * 0 means idle, 1 means a virtual call was just recorded, and 2 means "Launched Version"
     * followed a recorded call. Instructions other than constants and method calls leave it
     * unchanged.
     */
    private int state;

    public MethodCallRewriter(MethodVisitor next) {
        super(ASM9, next);
    }

    @Override
    public final void visitLdcInsn(java.lang.Object value) {
        // Each constant is forwarded first, so the rewriter never drops the original instruction.
        mv.visitLdcInsn(value);
        if (state == 1 && value.equals("Launched Version")) {
            state = 2;
        } else {
            state = 0;
        }
    }

    @Override
    public final void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
        // The original call is emitted before the state check, so any extra code follows it.
        mv.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
        switch (state) {
            case 0: {
                // In state 1 no case applies, so further calls neither reset the state nor replace
                // the recorded call.
                if (opcode == INVOKEVIRTUAL) {
                    state = 1;
                    lastOwner = owner;
                    lastName = name;
                    lastDescriptor = descriptor;
                }
                break;
            }
            case 2: {
                if (opcode == INVOKEVIRTUAL) {
                    if (descriptor.equals("(Ljava/lang/String;Ljava/util/concurrent/Callable;)V")) {
                        // Adds an "XRay Version" entry right after the "Launched Version" one
                        mv.visitVarInsn(ALOAD, 1);
                        mv.visitMethodInsn(INVOKEVIRTUAL, lastOwner, lastName, lastDescriptor, false);
                        mv.visitLdcInsn("XRay Version");
                        mv.visitTypeInsn(NEW, Type.getInternalName(XRayCrashReport.class));
                        mv.visitInsn(DUP);
                        mv.visitMethodInsn(INVOKESPECIAL, Type.getInternalName(XRayCrashReport.class), "<init>", "()V", false);
                        mv.visitMethodInsn(opcode, owner, name, descriptor, isInterface);
                    }
                    // Any virtual call in state 2 resets to 0, whether or not it matched, so at
                    // most one entry is added per "Launched Version".
                    state = 0;
                }
                break;
            }
        }
    }
}
