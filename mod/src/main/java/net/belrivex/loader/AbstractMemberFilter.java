package net.belrivex.loader;

import java.util.List;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/** Optional filter used to selectively accept certain types of method. */
public abstract class AbstractMemberFilter implements Opcodes {
	/**
	 * Both matchers return false by default, so a subclass overrides only the one it needs. A
	 * filter overriding neither never matches.
	 */
	public boolean matchesDescriptor(String owner, String name, String desc) {
		return false;
	}

	public boolean matchesAnyOwner(List<String> owners, String name, String desc) {
		return false;
	}

	public abstract void apply(MethodVisitor proxy);
}
