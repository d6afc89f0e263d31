package net.belrivex.loader;

import net.minecraft.launchwrapper.IClassTransformer;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;

public class XRayTransformer implements IClassTransformer {
	@Override
	public byte[] transform(String name, String transformedName, byte[] basicClass) {
		// A null class body is returned unchanged. Every other class is rewritten, whatever its
		// name.
		if (basicClass != null) {
			ClassReader cr = new ClassReader(basicClass);
			ClassWriter cw = new ClassWriter(cr, ClassWriter.COMPUTE_FRAMES);
			XRayClassVisitor cv = new XRayClassVisitor(cw);

			cr.accept(cv, 0  /* parsingOptions */ );

			basicClass = cw.toByteArray();
		}
		return basicClass;
	}
}
