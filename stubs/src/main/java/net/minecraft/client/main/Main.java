// Stand-in for Minecraft 1.7.10's client entry point: prints the arguments it got and runs the game (bao).
package net.minecraft.client.main;

public class Main {
	public static void main(String[] args) throws Exception {
		System.out.println("[game] arguments: " + String.join(" ", args));
		// bao is in the default package, which Java source in a package cannot name
		((Runnable) Class.forName("bao").getConstructor().newInstance()).run();
		System.out.println("[game] stopped");
		// the real game ends its process when it stops, whatever windows are still open
		System.exit(0);
	}
}
