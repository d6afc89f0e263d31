// Stand-in for launchwrapper's IClassTransformer: rewrites each class the LaunchClassLoader loads.
package net.minecraft.launchwrapper;

public interface IClassTransformer {
	byte[] transform(String name, String transformedName, byte[] basicClass);
}
