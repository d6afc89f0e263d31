package net.belrivex.loader;

import net.minecraft.launchwrapper.IClassTransformer;
import net.belrivex.ClassReaderWrapper;
import net.belrivex.ClassWriterWrapper;

public class XRayTransformer implements IClassTransformer {
	@Override
	public byte[] transform(String name, String transformedName, byte[] basicClass) {
		// A null class body is returned unchanged. Every other class is rewritten, whatever its
		// name.
		if (basicClass != null) {
			ClassReaderWrapper cr = new ClassReaderWrapper(basicClass);
			ClassWriterWrapper cw = new ClassWriterWrapper(cr);
			XRayClassVisitor cv = new XRayClassVisitor(cw);

			cr.accept(cv, 0  /* parsingOptions */ );

			byte[] o = cw.toByteArray();

			basicClass = o;
		}
		return basicClass;
	}
}
