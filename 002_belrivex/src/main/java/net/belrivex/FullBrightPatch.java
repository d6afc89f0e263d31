/*
 * Patches an int-returning method so that it returns the fixed constant 15728880 while
 * XRayState.renderFullBright is set. matchesInHierarchy receives a list of class names together
 * with a method name and descriptor, and it matches when the version's target class appears
 * anywhere in that list. The version comes from XRayTweaker.minecraftVersion, and versions that
 * are not listed match nothing. injectCode emits a flag test ahead of the method's own code path,
 * so turning the flag off restores the normal result without patching the class again.
 */
package net.belrivex;

import java.util.List;

import net.belrivex.loader.ClassMatcher;
import net.belrivex.loader.XRayTweaker;

public final class FullBrightPatch extends ClassMatcher {
    @Override
    public final boolean matchesInHierarchy(List<String> classNames, String methodName, String descriptor) {
        // contains() checks every entry, so the target may sit at any position in the list; an
        // empty list never matches.
        switch (XRayTweaker.minecraftVersion) {
            case V1_7_9:
                return classNames.contains("ahk") && methodName.equals("c") && descriptor.equals("(IIII)I");
            case V1_7_10:
                return classNames.contains("ahl") && methodName.equals("c") && descriptor.equals("(IIII)I");
            case V1_7_5:
                return classNames.contains("agi") && methodName.equals("c") && descriptor.equals("(IIII)I");
            case V1_7_2:
                return classNames.contains("afx") && methodName.equals("c") && descriptor.equals("(IIII)I");
            case V1_7_4:
                return classNames.contains("agc") && methodName.equals("c") && descriptor.equals("(IIII)I");
            case V1_9:
            case V1_9_1:
                return classNames.contains("ahx") && methodName.equals("b") && descriptor.equals("(Lcj;I)I");
            case V1_9_2:
                return classNames.contains("ahx") && methodName.equals("b") && descriptor.equals("(Lcj;I)I");
            case V1_9_4:
                return classNames.contains("ahx") && methodName.equals("b") && descriptor.equals("(Lcl;I)I");
            case V1_8_2:
            case V1_8_3:
                return classNames.contains("adr") && methodName.equals("b") && descriptor.equals("(Lck;I)I");
            case V1_8_4:
            case V1_8_5:
            case V1_8_6:
            case V1_8_7:
            case V1_8_8:
            case V1_8_9:
                return classNames.contains("adq") && methodName.equals("b") && descriptor.equals("(Lcj;I)I");
            case V1_8_1:
                return classNames.contains("ara") && methodName.equals("b") && descriptor.equals("(Ldt;I)I");
            case V1_6_4:
                return classNames.contains("acf") && methodName.equals("h") && descriptor.equals("(IIII)I");
            case V1_8:
                return classNames.contains("ard") && methodName.equals("b") && descriptor.equals("(Ldt;I)I");
            default:
                return false;
        }
    }

    @Override
    public final void injectCode(MethodEditor editor) {
        // Emits GETSTATIC of the flag, then IFEQ (153), which jumps past the early return when the
        // flag is false, then LDC 15728880 and IRETURN (172).
        Label skip = new Label();
        String stateClass = ClassNames.internalName(XRayState.class);
        editor.visitFieldInsn(178, stateClass, "renderFullBright", "Z");
        editor.visitJumpInsn(153, skip);
        editor.visitLdc(Integer.valueOf(15728880));
        editor.visitInsn(172);
        editor.visitLabel(skip);
        // F_SAME (3) marks the jump target as having the same locals and an empty stack, which the
        // verifier needs.
        editor.visitFrame(3, 0, null, 0, null);
    }
}
