package net.belrivex.loader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.belrivex.XRayCore;

public class XRayTweaker implements ITweaker {
    public static MinecraftVersion version;

    private List<String> args;

    @Override
    public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {
        // The incoming list is copied before the game and asset directories and the profile name
        // are appended.
        this.args = new ArrayList<>(args);
        this.args.add("--gameDir");
        this.args.add(gameDir.getAbsolutePath());
        this.args.add("--assetsDir");
        this.args.add(assetsDir.getAbsolutePath());
        this.args.add("--version");
        this.args.add(profile);
    }

    @Override
    public String getLaunchTarget() {
        return "net.minecraft.client.main.Main";
    }

    @Override
    public String[] getLaunchArguments() {
        // Arguments are supplied only while the shared ArgumentList on the blackboard is still
        // empty. Otherwise none are contributed, so they are not passed twice.
        if(((List<String>) Launch.blackboard.get("ArgumentList")).isEmpty())
            return this.args.toArray(new String[this.args.size()]);
        else
            return new String[0];
    }

    @Override
    public void injectIntoClassLoader(LaunchClassLoader loader) {
        try {
            XRayCore.log(this.toString());
            XRayCore.log("loading from: " + this.getClass().getProtectionDomain().getCodeSource().getLocation());

            // The version must be set before the transformer is registered, because the static
            // initializer of XRayClassVisitor reads it.
            XRayTweaker.version = MinecraftVersion.fromVersionString(VersionDetector.detectVersion());
            XRayCore.log("detected minecraft version: " + XRayTweaker.version);

            loader.registerTransformer(XRayTransformer.class.getName());
        } catch (Exception e) {
            XRayCore.log("An exception occurred setting up the XRay transformer:");
            XRayCore.log(e.toString());
            XRayCore.log("XRay has been disabled.");
        }
    }

    @Override
    public String toString() {
        // Keep this in step with the version string that ImmutableListVisitor adds.
        return "XRayTweaker 4.6.2";
    }
}
