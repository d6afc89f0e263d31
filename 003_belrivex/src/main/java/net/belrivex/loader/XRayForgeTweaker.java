package net.belrivex.loader;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.util.Map;

import net.belrivex.XRayConfigLoader;
import net.belrivex.XRayLogger;

/**
 * Keeps the loader from transforming this package's own classes, including the transformer itself.
 */
@IFMLLoadingPlugin.TransformerExclusions("net.belrivex.")
public class XRayForgeTweaker implements IFMLLoadingPlugin {
    @Override
    public String[] getLibraryRequestClass() {
        return null;
    }

    @Override
    public String[] getASMTransformerClass() {
        try {
            XRayLogger.log(toString());
            XRayLogger.log(new StringBuilder().append("loading from ").append(this.getClass().getProtectionDomain().getCodeSource().getLocation()).toString());
            
            MinecraftVersion.setVersion(VersionProvider.detectVersion());
            XRayLogger.log(new StringBuilder().append("detected minecraft version: ").append(MinecraftVersion.getVersion()).toString());
            
            // Config is read only after version detection succeeds; an exception here also
            // disables XRay.
            XRayState.config = XRayConfigLoader.getInstance().getConfig();
            
            return new String[] { XRayTransformer.class.getName() };
        } catch (Exception e) {
            XRayLogger.log("An exception occurred setting up the XRay transformer:");
            XRayLogger.log(e.toString());
            XRayLogger.log("XRay has been disabled.");
            // Any setup failure returns no transformer, so the game still launches with XRay
            // disabled instead of aborting the load.
            return new String[0];
        }
    }

    @Override
    public String getModContainerClass() {
        return null;
    }

    @Override
    public String getSetupClass() {
        return null;
    }

    @Override
    public void injectData(Map<String, Object> map) {
    }

    @Override
    public String toString() {
        return "XRayForgeTweaker v29";
    }
}
