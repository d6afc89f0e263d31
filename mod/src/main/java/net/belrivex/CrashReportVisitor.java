package net.belrivex;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Method visitor that, after an invokevirtual followed by the constant {@code "Launched Version"}
 * and a call taking a {@code String} and a {@code Callable}, adds an {@code "XRay Version"}
 * section backed by an {@code XRayCrashReport} object.
 */
public final class CrashReportVisitor extends MethodVisitor implements Opcodes {
    
    /**
     * This is the last invokevirtual seen in state 0. It is replayed on local 1 to get the object
     * the new section is added to.
     */
    private String owner;
    private String methodName;
    private String methodDesc;
    
    private int state; // 0 - waiting, 1 - after an invokevirtual, 2 - after "Launched Version"
    
    public CrashReportVisitor(MethodVisitor next) {
        super(ASM9, next);
    }
    
    @Override
    public final void visitLdcInsn(Object ldc) {
        mv.visitLdcInsn(ldc);
        // Only ldc and method instructions move the state. Any other constant starts the search
        // again.
        if (state == 1 && ldc.equals("Launched Version")) {
            state = 2;
        } else {
            state = 0;
        }
    }
    
    @Override
    public final void visitMethodInsn(int opcode, String owner, String methodName, String methodDesc, boolean itf) {
        mv.visitMethodInsn(opcode, owner, methodName, methodDesc, itf);
        switch (state) {
            case 0:
                if (opcode == INVOKEVIRTUAL) {
                    state = 1;
                    this.owner = owner;
                    this.methodName = methodName;
                    this.methodDesc = methodDesc;
                }
                break;
            case 2:
                if (opcode == INVOKEVIRTUAL) {
                    // Only a (String, Callable) call completes the match, and any other
                    // invokevirtual here drops it. The replay pushes only local 1, so the
                    // remembered call must take no arguments besides its receiver.
                    if (methodDesc.equals("(Ljava/lang/String;Ljava/util/concurrent/Callable;)V")) {
                        mv.visitVarInsn(ALOAD, 1);
                        mv.visitMethodInsn(INVOKEVIRTUAL, this.owner, this.methodName, this.methodDesc, false);
                        mv.visitLdcInsn("XRay Version");
                        mv.visitTypeInsn(NEW, "net/belrivex/XRayCrashReport");
                        mv.visitInsn(DUP);
                        mv.visitMethodInsn(INVOKESPECIAL, "net/belrivex/XRayCrashReport", "<init>", "()V", false);
                        // Issues the matched call again, after the original one, with "XRay
                        // Version" and a new XRayCrashReport.
                        mv.visitMethodInsn(opcode, owner, methodName, methodDesc, itf);
                    }
                    state = 0;
                }
                break;
        }
    }
    
}
