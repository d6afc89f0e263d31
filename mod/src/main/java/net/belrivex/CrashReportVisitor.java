package net.belrivex;

/**
 * Method visitor that, after an invokevirtual followed by the constant {@code "Launched Version"}
 * and a call taking a {@code String} and a {@code Callable}, adds an {@code "XRay Version"}
 * section backed by an {@code XRayCrashReport} object.
 */
public final class CrashReportVisitor extends DelegatingMethodVisitor implements HookFilter {
    
    /**
     * This is the last invokevirtual seen in state 0. It is replayed on local 1 to get the object
     * the new section is added to.
     */
    private String owner;
    private String methodName;
    private String methodDesc;
    
    private int state; // 0 - waiting, 1 - after an invokevirtual, 2 - after "Launched Version"
    
    public CrashReportVisitor(DelegatingMethodVisitor next) {
        super(next);
    }
    
    @Override
    public final void visitLdc(Object ldc) {
        delegate.visitLdc(ldc);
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
        delegate.visitMethodInsn(opcode, owner, methodName, methodDesc, itf);
        switch (state) {
            case 0:
                if (opcode == 182 /* INVOKEVIRTUAL */) {
                    state = 1;
                    this.owner = owner;
                    this.methodName = methodName;
                    this.methodDesc = methodDesc;
                }
                break;
            case 2:
                if (opcode == 182 /* INVOKEVIRTUAL */) {
                    // Only a (String, Callable) call completes the match, and any other
                    // invokevirtual here drops it. The replay pushes only local 1, so the
                    // remembered call must take no arguments besides its receiver.
                    if (methodDesc.equals("(Ljava/lang/String;Ljava/util/concurrent/Callable;)V")) {
                        delegate.visitVarInsn(25 /* ALOAD */, 1);
                        delegate.visitMethodInsn(182 /* INVOKEVIRTUAL */, this.owner, this.methodName, this.methodDesc, false);
                        delegate.visitLdc("XRay Version");
                        delegate.visitTypeInsn(187 /* NEW */, "net/belrivex/XRayCrashReport");
                        delegate.visitInsn(89 /* DUP */);
                        delegate.visitMethodInsn(183 /* INVOKESPECIAL */, "net/belrivex/XRayCrashReport", "<init>", "()V", false);
                        // Issues the matched call again, after the original one, with "XRay
                        // Version" and a new XRayCrashReport.
                        delegate.visitMethodInsn(opcode, owner, methodName, methodDesc, itf);
                    }
                    state = 0;
                }
                break;
        }
    }
    
}
