// Stand-in for launchwrapper's LaunchClassLoader: loads the game and the mods from the class path
// through the registered transformers; excluded packages come from the application class loader.
package net.minecraft.launchwrapper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sends excluded prefixes to the loader that loaded this class and feeds other classes' bytes
 * through every transformer in order; unlike launchwrapper, no transformer can remap names, so
 * transform gets the same name twice.
 */
public class LaunchClassLoader extends URLClassLoader {
	private final ClassLoader parent = getClass().getClassLoader();
	private final List<IClassTransformer> transformers = new ArrayList<>();
	private final List<String> exclusions = new ArrayList<>(Arrays.asList("java.", "javax.", "sun.",
			"net.minecraft.launchwrapper.", "org.objectweb.asm.", "com.google.", "org.apache.", "org.lwjgl."));

	public LaunchClassLoader(URL[] sources) {
		super(sources, null);
	}

	public void registerTransformer(String transformerClassName) {
		try {
			transformers.add((IClassTransformer) loadClass(transformerClassName).newInstance());
		} catch (Exception e) {
			throw new RuntimeException("unable to register transformer " + transformerClassName, e);
		}
	}

	public void addClassLoaderExclusion(String prefix) {
		exclusions.add(prefix);
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		for (String prefix : exclusions) {
			if (name.startsWith(prefix)) {
				return parent.loadClass(name);
			}
		}
		URL resource = findResource(name.replace('.', '/') + ".class");
		if (resource == null) {
			throw new ClassNotFoundException(name);
		}
		try (InputStream in = resource.openStream()) {
			byte[] bytes = readAll(in);
			for (IClassTransformer transformer : transformers) {
				bytes = transformer.transform(name, name, bytes);
			}
			return defineClass(name, bytes, 0, bytes.length);
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
