// Stand-in for Minecraft 1.7.9's MathHelper, compile only.
public class qg { public static int c(double d) { return 0; } }
