package net.belrivex.loader;

import net.belrivex.DelegatingMethodVisitor;
import net.belrivex.HookFilter;

public abstract class AbstractCallFilter implements HookFilter {
	/**
	 * The default never matches. Subclasses override it to select calls by caller, owner, name and
	 * descriptor.
	 */
	public boolean matchesCall(String self, String owner, String name, String desc) {
		return false;
	}

	public abstract void apply(DelegatingMethodVisitor proxy);

	public static boolean isEnabled() {
		return false;
	}
}
