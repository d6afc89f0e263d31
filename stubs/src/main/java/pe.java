// Stand-in for Minecraft 1.7.5's MathHelper, compile only.
public class pe { public static int c(double d) { return 0; } }
