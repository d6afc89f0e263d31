/*
 * Returns the fixed version number 4.5 as text whenever called.
 */
package net.belrivex;

import java.util.concurrent.Callable;

public class XRayCrashReport implements Callable<String> {
	
	public XRayCrashReport() { }
	
	@Override
	public String call() {
		return Double.toString(4.5);
	}
	
}
