/*
 * Abstract entry in the installer's profile list: subclasses report a name, a date and their
 * install state, while install and duplicate throw UnsupportedOperationException unless
 * overridden. Sorting uses the date with the newest entries first.
 */
package net.belrivex.installer;

import java.io.IOException;
import java.util.Date;

public abstract class InstallTarget implements Comparable {

	public abstract String getName();

	public abstract Date getDate();

	public abstract boolean canInstall();

	public abstract boolean isInstalled();

	public abstract boolean canUpgrade();

	public void install() throws IOException {
		throw new UnsupportedOperationException();
	}

	public void duplicate(String to) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return this.getName();
	}

	// Newest first.
	@Override
	public int compareTo(Object other) {
		// The arguments are reversed so a later date compares as smaller and sorts first; a null
		// date on either side throws.
		return ((InstallTarget) other).getDate().compareTo(this.getDate());
	}
}
