/*
 * Makes a matched int-returning light method return a fixed packed lighting value while
 * XRayCore.renderFullBright is set. matchesAnyOwner checks the method against a per-version triple
 * of owner, name and descriptor, and apply emits a guard that returns the constant early when the
 * flag is set and otherwise falls through to the method's own body.
 */
package net.belrivex;

import java.util.List;

import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Type;
import net.belrivex.loader.AbstractMemberFilter;
import net.belrivex.loader.XRayTweaker;

/**
 * Patches the matched light value method so that it returns the packed lighting coordinates
 * {@code (240, 240)} whenever {@code XRayCore.renderFullBright} is enabled.
 */
public final class FullBrightPatch extends AbstractMemberFilter {
    
    @Override
    public final boolean matchesAnyOwner(List<String> owners, String methodName, String methodDesc) {
        // The method matches when any entry in owners equals the expected owner, so an inherited
        // declaration still counts; shared triples are reached by falling through.
        switch (XRayTweaker.version) {
            case V1_6_4:
                return owners.contains("acf") && methodName.equals("h") && methodDesc.equals("(IIII)I");
            case V1_7_2:
                return owners.contains("afx") && methodName.equals("c") && methodDesc.equals("(IIII)I");
            case V1_7_4:
                return owners.contains("agc") && methodName.equals("c") && methodDesc.equals("(IIII)I");
            case V1_7_5:
                return owners.contains("agi") && methodName.equals("c") && methodDesc.equals("(IIII)I");
            case V1_7_9:
                return owners.contains("ahk") && methodName.equals("c") && methodDesc.equals("(IIII)I");
            case V1_7_10:
                return owners.contains("ahl") && methodName.equals("c") && methodDesc.equals("(IIII)I");
            case V1_8:
                return owners.contains("ard") && methodName.equals("b") && methodDesc.equals("(Ldt;I)I");
            case V1_8_1:
                return owners.contains("ara") && methodName.equals("b") && methodDesc.equals("(Ldt;I)I");
            case V1_8_2: // fall through...
            case V1_8_3:
                return owners.contains("adr") && methodName.equals("b") && methodDesc.equals("(Lck;I)I");
            case V1_8_4: // fall through...
            case V1_8_5: // fall through...
            case V1_8_6: // fall through...
            case V1_8_7: // fall through...
            case V1_8_8: // fall through...
            case V1_8_9:
                return owners.contains("adq") && methodName.equals("b") && methodDesc.equals("(Lcj;I)I");
        }
        // Versions that have no case never match.
        return false;
    }

    @Override
    public final void apply(MethodVisitor mv) {
        Label label = new Label();
        mv.visitFieldInsn(GETSTATIC, Type.getInternalName(XRayCore.class), "renderFullBright", "Z");
        mv.visitJumpInsn(IFEQ, label);
        // 15728880 is 240 | (240 << 16), which is 240 + 15728640.
        mv.visitLdcInsn(15728880);
        mv.visitInsn(IRETURN);
        mv.visitLabel(label);
        // The frame at the jump target is F_SAME because IFEQ has already consumed the flag and
        // the locals are unchanged.
        mv.visitFrame(F_SAME, 0, null, 0, null);
    }
    
}
