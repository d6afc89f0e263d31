/*
 * Forces the boolean result of a matched call to false while XRayCore.renderAllSides is set.
 * matchesCall picks the call from a per-version owner, name and descriptor, and apply emits code
 * that works on the value the call has left on the stack.
 */
package net.belrivex;

import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Type;
import net.belrivex.loader.AbstractCallFilter;
import net.belrivex.loader.XRayTweaker;

/**
 * Patches calls to the block's {@code c()Z} method so that the boolean on top of the stack
 * is masked to {@code false} whenever {@code XRayCore.renderAllSides} is enabled.
 */
public final class RenderAllSidesPatch extends AbstractCallFilter {
    
    @Override
    public final boolean matchesCall(String caller, String owner, String methodName, String methodDesc) {
        // Every version expects the same name and descriptor, so only the owner differs; adjacent
        // versions share an owner by falling through, and unlisted versions return false.
        switch (XRayTweaker.version) {
            case V1_6_4:
                return owner.equals("aqz") && methodName.equals("c") && methodDesc.equals("()Z");
            case V1_7_2:
                return owner.equals("ahu") && methodName.equals("c") && methodDesc.equals("()Z");
            case V1_7_4:
                return owner.equals("ahz") && methodName.equals("c") && methodDesc.equals("()Z");
            case V1_7_5:
                return owner.equals("aif") && methodName.equals("c") && methodDesc.equals("()Z");
            case V1_7_9:
                return owner.equals("ajh") && methodName.equals("c") && methodDesc.equals("()Z");
            case V1_7_10:
                return owner.equals("aji") && methodName.equals("c") && methodDesc.equals("()Z");
            case V1_8:
                return owner.equals("atr") && methodName.equals("c") && methodDesc.equals("()Z");
            case V1_8_1:
                return owner.equals("ato") && methodName.equals("c") && methodDesc.equals("()Z");
            case V1_8_2: // fall through...
            case V1_8_3:
                return owner.equals("afi") && methodName.equals("c") && methodDesc.equals("()Z");
            case V1_8_4: // fall through...
            case V1_8_5: // fall through...
            case V1_8_6: // fall through...
            case V1_8_7: // fall through...
            case V1_8_8: // fall through...
            case V1_8_9:
                return owner.equals("afh") && methodName.equals("c") && methodDesc.equals("()Z");
        }
        return false;
    }
    
    @Override
    public final void apply(MethodVisitor mv) {
        Label label = new Label();
        mv.visitFieldInsn(GETSTATIC, Type.getInternalName(XRayCore.class), "renderAllSides", "Z");
        // IFEQ pops the flag, which leaves the call's result on top of the stack again; when the
        // flag is clear, control jumps straight past the masking.
        mv.visitJumpInsn(IFEQ, label);
        mv.visitInsn(ICONST_0);
        // ANDing with 0 always gives 0: a result of 1 with the flag set becomes 1 & 0 = 0, while
        // the stack depth stays the same as after the original call.
        mv.visitInsn(IAND);
        mv.visitLabel(label);
    }
    
}
