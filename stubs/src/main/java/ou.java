// Stand-in for Minecraft 1.7.2's MathHelper, compile only.
public class ou { public static int c(double d) { return 0; } }
