// Stand-in for Minecraft 1.6.4's MathHelper, compile only.
public class ls { public static int c(double d) { return 0; } }
