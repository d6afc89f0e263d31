// Stand-in for FML's IFMLLoadingPlugin (a coremod's entry class) with its TransformerExclusions, compile only.
package cpw.mods.fml.relauncher;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IFMLLoadingPlugin {
	String[] getLibraryRequestClass();

	String[] getASMTransformerClass();

	String getModContainerClass();

	String getSetupClass();

	void injectData(Map<String, Object> data);

	/** Package prefixes the loader must not transform. */
	@Retention(RetentionPolicy.RUNTIME)
	@interface TransformerExclusions {
		String[] value() default "";
	}
}
