// Stand-in for Minecraft 1.7.4's MathHelper, compile only.
public class oy { public static int c(double d) { return 0; } }
