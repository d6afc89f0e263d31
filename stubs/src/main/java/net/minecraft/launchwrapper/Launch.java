// Stand-in for launchwrapper's Launch: reads --tweakClass, --gameDir, --assetsDir and --version,
// lets each tweaker join the launch, then starts the first tweaker's launch target through the
// LaunchClassLoader with the arguments the tweakers hand on.
package net.minecraft.launchwrapper;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses the options, runs each --tweakClass once in order, then calls main on the first tweaker's
 * target with the arguments every tweaker hands on; unlike launchwrapper, names that tweakers add
 * to TweakClasses afterwards are never run.
 */
public class Launch {
	public static Map<String, Object> blackboard;
	public static LaunchClassLoader classLoader;

	public static void main(String[] args) throws Exception {
		List<String> tweakClasses = new ArrayList<>();
		List<String> rest = new ArrayList<>();
		File gameDir = new File(".");
		File assetsDir = null;
		String profile = "1.7.10";
		for (int i = 0; i < args.length; i++) {
			String value = i + 1 < args.length ? args[i + 1] : null;
			if (args[i].equals("--tweakClass") && value != null) {
				tweakClasses.add(args[++i]);
			} else if (args[i].equals("--gameDir") && value != null) {
				gameDir = new File(args[++i]);
			} else if (args[i].equals("--assetsDir") && value != null) {
				assetsDir = new File(args[++i]);
			} else if (args[i].equals("--version") && value != null) {
				profile = args[++i];
			} else {
				rest.add(args[i]);
			}
		}
		if (assetsDir == null) {
			assetsDir = new File(gameDir, "assets");
		}

		classLoader = new LaunchClassLoader(classPath());
		Thread.currentThread().setContextClassLoader(classLoader);
		blackboard = new HashMap<>();
		List<String> argumentList = new ArrayList<>();
		blackboard.put("TweakClasses", tweakClasses);
		blackboard.put("ArgumentList", argumentList);

		List<ITweaker> tweakers = new ArrayList<>();
		for (String tweakClass : tweakClasses) {
			classLoader.addClassLoaderExclusion(tweakClass.substring(0, tweakClass.lastIndexOf('.')));
			ITweaker tweaker = (ITweaker) Class.forName(tweakClass, true, classLoader).newInstance();
			tweaker.acceptOptions(rest, gameDir, assetsDir, profile);
			tweaker.injectIntoClassLoader(classLoader);
			tweakers.add(tweaker);
		}
		// Launchwrapper falls back to its vanilla tweaker here instead of throwing.
		if (tweakers.isEmpty()) {
			throw new IllegalStateException("no --tweakClass given");
		}
		for (ITweaker tweaker : tweakers) {
			argumentList.addAll(Arrays.asList(tweaker.getLaunchArguments()));
		}

		Class<?> target = Class.forName(tweakers.get(0).getLaunchTarget(), false, classLoader);
		target.getMethod("main", String[].class).invoke(null, (Object) argumentList.toArray(new String[0]));
	}

	private static URL[] classPath() throws Exception {
		ClassLoader app = Launch.class.getClassLoader();
		if (app instanceof URLClassLoader) {
			return ((URLClassLoader) app).getURLs();
		}
		String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		URL[] urls = new URL[entries.length];
		for (int i = 0; i < entries.length; i++) {
			urls[i] = new File(entries[i]).toURI().toURL();
		}
		return urls;
	}
}
