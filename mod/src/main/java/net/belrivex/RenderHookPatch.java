/*
 * Chooses a block-lookup call for each version and replaces it with a call to a static renderhook
 * method on a version-specific class. matchesCall tests the name of the class being transformed,
 * together with the called method's name and descriptor, against values listed for the version in
 * XRayTweaker.version; unlisted versions match nothing. apply finds the hook class by reflection
 * and emits an INVOKESTATIC whose descriptor is read from the hook method itself.
 */
package net.belrivex;

import java.lang.reflect.Method;

import net.belrivex.loader.AbstractCallFilter;
import net.belrivex.loader.XRayTweaker;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Type;

public final class RenderHookPatch extends AbstractCallFilter {
    @Override
    public final boolean matchesCall(String className, String ownerName, String methodName, String descriptor) {
        switch (XRayTweaker.version) {
            case V1_6_4:
                return className.equals("bfa") && methodName.equals("a") && descriptor.equals("(III)I");
            case V1_7_2:
                return className.equals("blg") && methodName.equals("a") && descriptor.equals("(III)Lahu;");
            case V1_7_4:
                return className.equals("bmh") && methodName.equals("a") && descriptor.equals("(III)Lahz;");
            case V1_7_5:
                return className.equals("bmn") && methodName.equals("a") && descriptor.equals("(III)Laif;");
            case V1_7_9:
                return className.equals("boa") && methodName.equals("a") && descriptor.equals("(III)Lajh;");
            case V1_7_10:
                return className.equals("blo") && methodName.equals("a") && descriptor.equals("(III)Laji;");
            case V1_8:
                return className.equals("cop") && methodName.equals("p") && descriptor.equals("(Ldt;)Lbec;");
            case V1_8_2:
            case V1_8_3:
                return className.equals("bhu") && methodName.equals("p") && descriptor.equals("(Lck;)Lama;");
            case V1_8_4:
            case V1_8_5:
            case V1_8_6:
            case V1_8_7:
            case V1_8_8:
            case V1_8_9:
                return className.equals("bht") && methodName.equals("p") && descriptor.equals("(Lcj;)Lalz;");
            case V1_8_1:
                return className.equals("cop") && methodName.equals("p") && descriptor.equals("(Ldy;)Lbea;");
            default:
                return false;
        }
    }

    @Override
    public final void apply(MethodVisitor editor) {
        try {
            // Calls the static renderhook method of the XRay class made for the running version
            String hookClass = "XRay" + XRayTweaker.version.getMappedVersion().replaceAll("\\.", "");
            // Passing false loads the class without running its static initializer; the context
            // class loader is used for the lookup.
            Class hookType = Class.forName(hookClass, false, Thread.currentThread().getContextClassLoader());
            Method[] methods = hookType.getDeclaredMethods();
            int count = methods.length;
            for (int i = 0; i < count; i++) {
                Method method = methods[i];
                // The first declared method named renderhook is used. getDeclaredMethods has no
                // defined order, so if there are several overloads, which one is chosen is not
                // fixed. If there are none, nothing is emitted.
                if (method.getName().equals("renderhook")) {
                    editor.visitMethodInsn(INVOKESTATIC, hookClass, "renderhook", Type.getMethodDescriptor(method), false);
                    return;
                }
            }
        } catch (Exception e) {
            // Any reflection failure, including a missing hook class, is rethrown unchecked along
            // with its cause.
            throw new RuntimeException("XRay class transformation exception", e);
        }
    }
}
