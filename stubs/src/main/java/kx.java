// Stand-in for Minecraft 1.5.2's MathHelper, compile only.
public class kx { public static int c(double d) { return 0; } }
