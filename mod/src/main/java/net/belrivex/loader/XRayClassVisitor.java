package net.belrivex.loader;

import java.util.Arrays;
import java.util.List;

import net.belrivex.AmbientOcclusionPatch;
import net.belrivex.CrashReportVisitor;
import net.belrivex.FullBrightPatch;
import net.belrivex.RenderAllSidesPatch;
import net.belrivex.RenderHookPatch;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Rewrites every method of each loaded class through a chain of wrapping visitors. It also holds
 * the hook lists shared by those visitors.
 */
public final class XRayClassVisitor extends ClassVisitor implements Opcodes {
	static String capabilitiesClassName;
	private static final List<AbstractMemberFilter> hookFilters;
	static final List<? extends AbstractCallFilter> postHooks;
	static final List<? extends AbstractCallFilter> preHooks;

	static {
		// This runs on first use of the class and needs XRayTweaker.version already set. A null
		// version here would fail class initialization.
		if (XRayTweaker.version.equals(MinecraftVersion.V1_6_4)) {
			capabilitiesClassName = "uc";

		} else if (XRayTweaker.version.equals(MinecraftVersion.V1_7_2)) {
			capabilitiesClassName = "xi";

		} else if (XRayTweaker.version.equals(MinecraftVersion.V1_7_4)) {
			capabilitiesClassName = "xn";

		} else if (XRayTweaker.version.equals(MinecraftVersion.V1_7_5)) {
			capabilitiesClassName = "xt";

		} else if (XRayTweaker.version.equals(MinecraftVersion.V1_7_9)) {
			capabilitiesClassName = "yv";

		} else if (XRayTweaker.version.equals(MinecraftVersion.V1_7_10)) {
			capabilitiesClassName = "yw";

		} else if (XRayTweaker.version.equals(MinecraftVersion.V1_8)) {
			capabilitiesClassName = "aha";

		} else if (XRayTweaker.version.equals(MinecraftVersion.V1_8_1)) {
			capabilitiesClassName = "agx";

		} else if (XRayTweaker.version.getMappedVersion().equals("1.8.2")) {
			capabilitiesClassName = "wm";

		} else if (XRayTweaker.version.getMappedVersion().equals("1.8.4")) {
			capabilitiesClassName = "wl";

		} else {
			capabilitiesClassName = "";
		}

		hookFilters = Arrays.asList(
				new FullBrightPatch(),
				new AmbientOcclusionPatch());

		postHooks = Arrays.asList(
				new RenderAllSidesPatch());

		preHooks = Arrays.asList(
				new RenderHookPatch());
	}

	protected String className;
	protected String superName;
	protected List<String> interfaces;
	protected String currentMethodName;

	public XRayClassVisitor(ClassVisitor cv) {
		super(ASM9, cv);
	}

	@Override
	public final void visit(int version, int access, String name, String signature,
			String superName, String[] interfaces) {
		this.className = name;
		this.superName = superName;
		this.interfaces = Arrays.asList(interfaces);

		super.visit(version, access, name, signature, superName, interfaces);
	}

	@Override
	public final MethodVisitor visitMethod(int access, String name, String desc,
			String signature, String[] exceptions) {
		// FlyHookVisitor reads this name to skip constructors.
		this.currentMethodName = name;
		MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);

		if (mv != null) {
			// Abstract methods have no code, so the hook filters and the call dispatch are not
			// attached to them.
			if ((access & ACC_ABSTRACT) == 0) {
				// A filter matches when the method's owner is the class, its superclass or any of
				// its interfaces. Each matching filter adds another wrapper, and a later one ends
				// up outside an earlier one.
				for (AbstractMemberFilter filter : hookFilters) {
					if (filter.matchesDescriptor(this.className, name, desc) ||
							filter.matchesDescriptor(this.superName, name, desc) ||
							filter.matchesAnyOwner(this.interfaces, name, desc)) {
						mv = new FilteredMethodVisitor(mv, filter);
					}
				}

				mv = new HookDispatchVisitor(this, mv);
			}

			// The last wrapper created sees each instruction first. Code that an outer visitor
			// emits into its delegate then passes through every inner visitor as well.
			mv = new FullBrightVisitor(
					new TickGuiHookVisitor(this.className,
							new CrashReportVisitor(mv)));

			if ((this.className.equals("XRay184")) &&
					(XRayTweaker.version.equals(MinecraftVersion.V1_8_8))) {
				mv = new V188FieldFixVisitor(mv);

			} else if ((this.className.equals("XRay184")) &&
					(XRayTweaker.version.equals(MinecraftVersion.V1_8_9))) {
				mv = new V189FieldFixVisitor(mv);
			}

			mv = new BrandingVisitor(mv);

			// The ImmutableList hook is limited to methods with this name.
			if (name.equals("computeBranding")) {
				mv = new ImmutableListVisitor(mv);
			}

			mv = new FlyHookVisitor(this, mv);
		}

		return mv;
	}
}
