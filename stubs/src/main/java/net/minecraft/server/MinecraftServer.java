// Stand-in for Minecraft 1.7.10's MinecraftServer: its class file names the game version, which VersionDetector reads.
package net.minecraft.server;

public class MinecraftServer {
	public static final String VERSION = "1.7.10";
}
