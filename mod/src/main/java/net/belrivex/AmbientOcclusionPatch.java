/*
 * Makes a matched float-returning method return 1.0 early while XRayCore.renderNoShadow is set.
 * matchesDescriptor decides which method gets the patch, from the method name or from the running
 * game version. apply then emits a guard: read the flag, return 1.0 if it is true, and otherwise
 * carry on to the method's own instructions.
 */
package net.belrivex;

import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Type;
import net.belrivex.loader.AbstractMemberFilter;
import net.belrivex.loader.XRayTweaker;

/**
 * Patches the block's ambient occlusion light value method so that it returns {@code 1.0}
 * whenever {@code XRayCore.renderNoShadow} is enabled.
 */
public final class AmbientOcclusionPatch extends AbstractMemberFilter {
    
    @Override
    public final boolean matchesDescriptor(String owner, String methodName, String methodDesc) {
        // Any method with this name whose descriptor ends in F, meaning it returns a float,
        // matches for any owner and any version, before the version table is consulted.
        if (methodName.equals("getAmbientOcclusionLightValue") && methodDesc.endsWith("F")) {
            return true;  
        }
        // Each version needs an exact owner, name and descriptor; several adjacent versions share
        // one triple by falling through.
        switch (XRayTweaker.version) {
            case V1_6_4:
                return owner.equals("aqz") && methodName.equals("i") && methodDesc.equals("(Lacf;III)F");
            case V1_7_2:
                return owner.equals("ahu") && methodName.equals("I") && methodDesc.equals("()F");
            case V1_7_4:
                return owner.equals("ahz") && methodName.equals("I") && methodDesc.equals("()F");
            case V1_7_5:
                return owner.equals("aif") && methodName.equals("I") && methodDesc.equals("()F");
            case V1_7_9:
                return owner.equals("ajh") && methodName.equals("I") && methodDesc.equals("()F");
            case V1_7_10:
                return owner.equals("aji") && methodName.equals("I") && methodDesc.equals("()F");
            case V1_8:
                return owner.equals("atr") && methodName.equals("f") && methodDesc.equals("()F");
            case V1_8_1:
                return owner.equals("ato") && methodName.equals("g") && methodDesc.equals("()F");
            case V1_8_2: // fall through...
            case V1_8_3:
                return owner.equals("afi") && methodName.equals("h") && methodDesc.equals("()F");
            case V1_8_4: // fall through...
            case V1_8_5: // fall through...
            case V1_8_6: // fall through...
            case V1_8_7: // fall through...
            case V1_8_8: // fall through...
            case V1_8_9:
                return owner.equals("afh") && methodName.equals("h") && methodDesc.equals("()F");
        }
        // Versions without a case fall out of the switch unmatched.
        return false;
    }
    
    @Override
    public final void apply(MethodVisitor mv) {
        Label label = new Label();
        mv.visitFieldInsn(GETSTATIC, Type.getInternalName(XRayCore.class), "renderNoShadow", "Z");
        // IFEQ consumes the flag, so the jump leaves the stack empty; when the flag is 0 the
        // original body runs untouched.
        mv.visitJumpInsn(IFEQ, label);
        mv.visitInsn(FCONST_1);
        mv.visitInsn(FRETURN);
        mv.visitLabel(label);
        // The jump target needs a stack map frame, and F_SAME fits because the guard leaves the
        // locals unchanged and the stack empty.
        mv.visitFrame(F_SAME, 0, null, 0, null);
    }
    
}
