/*
 * Patches a float-returning method so that it returns 1.0f while the XRayState.renderNoShadow flag
 * is set. matchesMethod picks the target. A method named getAmbientOcclusionLightValue with a
 * float result matches for every version. Otherwise it uses the class, method and descriptor
 * listed for the version in XRayTweaker.minecraftVersion, and unlisted versions match nothing.
 * injectCode emits a guard that tests the flag each time the patched method runs, so toggling the
 * flag at run time takes effect without patching the class again.
 */
package net.belrivex;

import net.belrivex.loader.ClassMatcher;
import net.belrivex.loader.XRayTweaker;

public final class AmbientOcclusionPatch extends ClassMatcher {
    @Override
    public final boolean matchesMethod(String className, String methodName, String descriptor) {
        // A descriptor ending in "F" means the return type is float, so "(III)F" or "()F" both
        // pass; this test runs before the switch and therefore applies even to versions that reach
        // default.
        if (methodName.equals("getAmbientOcclusionLightValue") && descriptor.endsWith("F")) {
            return true;
        }
        switch (XRayTweaker.minecraftVersion) {
            case V1_7_10:
                return className.equals("aji") && methodName.equals("I") && descriptor.equals("()F");
            case V1_7_2:
                return className.equals("ahu") && methodName.equals("I") && descriptor.equals("()F");
            case V1_7_4:
                return className.equals("ahz") && methodName.equals("I") && descriptor.equals("()F");
            case V1_7_5:
                return className.equals("aif") && methodName.equals("I") && descriptor.equals("()F");
            case V1_7_9:
                return className.equals("ajh") && methodName.equals("I") && descriptor.equals("()F");
            case V1_6_4:
                return className.equals("aqz") && methodName.equals("i") && descriptor.equals("(Lacf;III)F");
            case V1_8_1:
                return className.equals("ato") && methodName.equals("g") && descriptor.equals("()F");
            case V1_8_2:
            case V1_8_3:
                return className.equals("afi") && methodName.equals("h") && descriptor.equals("()F");
            case V1_8_4:
            case V1_8_5:
            case V1_8_6:
            case V1_8_7:
            case V1_8_8:
            case V1_8_9:
                return className.equals("afh") && methodName.equals("h") && descriptor.equals("()F");
            case V1_9:
            case V1_9_1:
                return className.equals("ajt") && methodName.equals("f") && descriptor.equals("(Larc;)F");
            case V1_9_2:
                return className.equals("ajt") && methodName.equals("f") && descriptor.equals("(Larc;)F");
            case V1_9_4:
                return className.equals("ajt") && methodName.equals("f") && descriptor.equals("(Lard;)F");
            case V1_8:
                return className.equals("atr") && methodName.equals("f") && descriptor.equals("()F");
            default:
                return false;
        }
    }

    @Override
    public final void injectCode(MethodEditor editor) {
        // Emits GETSTATIC of the flag, then IFEQ (153), which jumps to skip when the flag is 0,
        // then FCONST_1 and FRETURN. The method's own code is reached only through the label.
        Label skip = new Label();
        String stateClass = ClassNames.internalName(XRayState.class);
        editor.visitFieldInsn(178, stateClass, "renderNoShadow", "Z");
        editor.visitJumpInsn(153, skip);
        editor.visitInsn(12);
        editor.visitInsn(174);
        editor.visitLabel(skip);
        // A frame of type 3 (F_SAME) declares that locals match the previous frame and the stack
        // is empty; the verifier needs this at skip because skip is a jump target.
        editor.visitFrame(3, 0, null, 0, null);
    }
}
