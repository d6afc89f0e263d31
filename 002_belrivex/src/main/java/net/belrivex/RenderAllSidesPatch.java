/*
 * Rewrites the boolean result of one particular no-argument call so that it reads as false while
 * XRayState.renderAllSides is set. matchesCall picks the call by its owner class, method name and
 * a "()Z" descriptor, per version from XRayTweaker.minecraftVersion, and unknown versions match
 * nothing. injectHook emits a few instructions that work on an int already on the operand stack.
 * It leaves that int unchanged when the flag is clear and turns it into 0 when the flag is set.
 */
package net.belrivex;

import net.belrivex.loader.MethodHook;
import net.belrivex.loader.XRayTweaker;

public final class RenderAllSidesPatch extends MethodHook {
    @Override
    public final boolean matchesCall(String className, String ownerName, String methodName, String descriptor) {
        // The test uses ownerName, the class that declares the called method, rather than
        // className.
        switch (XRayTweaker.minecraftVersion) {
            case V1_7_4:
                return ownerName.equals("ahz") && methodName.equals("c") && descriptor.equals("()Z");
            case V1_7_5:
                return ownerName.equals("aif") && methodName.equals("c") && descriptor.equals("()Z");
            case V1_7_10:
                return ownerName.equals("aji") && methodName.equals("c") && descriptor.equals("()Z");
            case V1_8_1:
                return ownerName.equals("ato") && methodName.equals("c") && descriptor.equals("()Z");
            case V1_8_2:
            case V1_8_3:
                return ownerName.equals("afi") && methodName.equals("c") && descriptor.equals("()Z");
            case V1_8_4:
            case V1_8_5:
            case V1_8_6:
            case V1_8_7:
            case V1_8_8:
            case V1_8_9:
                return ownerName.equals("afh") && methodName.equals("c") && descriptor.equals("()Z");
            case V1_9:
            case V1_9_1:
            case V1_9_2:
                return ownerName.equals("arc") && methodName.equals("p") && descriptor.equals("()Z");
            case V1_9_4:
                return ownerName.equals("ard") && methodName.equals("p") && descriptor.equals("()Z");
            case V1_6_4:
                return ownerName.equals("aqz") && methodName.equals("c") && descriptor.equals("()Z");
            case V1_7_2:
                return ownerName.equals("ahu") && methodName.equals("c") && descriptor.equals("()Z");
            case V1_7_9:
                return ownerName.equals("ajh") && methodName.equals("c") && descriptor.equals("()Z");
            case V1_8:
                return ownerName.equals("atr") && methodName.equals("c") && descriptor.equals("()Z");
            default:
                return false;
        }
    }

    @Override
    public final void injectHook(MethodEditor editor) {
        // The sequence is GETSTATIC, IFEQ (153) to skip, ICONST_0 (3) and IAND (126). IAND pops
        // two ints, so the value being rewritten must already sit below the pushed 0. For example,
        // 1 AND 0 gives 0, and the stack depth ends the same as it began.
        Label skip = new Label();
        String stateClass = ClassNames.internalName(XRayState.class);
        editor.visitFieldInsn(178, stateClass, "renderAllSides", "Z");
        editor.visitJumpInsn(153, skip);
        editor.visitInsn(3);
        editor.visitInsn(126);
        // No frame is emitted here, unlike the return-style patches.
        editor.visitLabel(skip);
    }
}
