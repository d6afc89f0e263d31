/*
 * Acts as a Forge coremod loading plugin that hands Forge one ASM transformer class. Before
 * returning it, the plugin logs where it was loaded from, detects the Minecraft version into
 * XRayTweaker.version and loads the config; any exception on that path makes it return no
 * transformers instead.
 */
package net.belrivex.loader;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.util.Map;

import net.belrivex.XRayConfigLoader;
import net.belrivex.XRayCore;

/**
 * Classes under net.belrivex. are kept out of transformation.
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
            XRayCore.log(toString());
            XRayCore.log(new StringBuilder().append("loading from ").append(this.getClass().getProtectionDomain().getCodeSource().getLocation()).toString());
            
            XRayTweaker.version = MinecraftVersion.fromVersionString(VersionDetector.detectVersion());
            XRayCore.log(new StringBuilder().append("detected minecraft version: ").append(XRayTweaker.version).toString());
            
            // Loading the config here means a failure is caught below and disables the
            // transformer.
            XRayConfigLoader.getInstance().getConfig();
            
            return new String[] { XRayTransformer.class.getName() };
        } catch (Exception e) {
            XRayCore.log("An exception occurred setting up the XRay transformer:");
            XRayCore.log(e.toString());
            XRayCore.log("XRay has been disabled.");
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
        // Also written as the first log line in getASMTransformerClass.
        return "XRayForgeTweaker v29";
    }
}
