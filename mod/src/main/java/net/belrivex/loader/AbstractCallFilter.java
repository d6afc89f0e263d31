package net.belrivex.loader;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public abstract class AbstractCallFilter implements Opcodes {
	/**
	 * The default never matches. Subclasses override it to select calls by caller, owner, name and
	 * descriptor.
	 */
	public boolean matchesCall(String self, String owner, String name, String desc) {
		return false;
	}

	public abstract void apply(MethodVisitor proxy);

	public static boolean isEnabled() {
		return false;
	}
}
