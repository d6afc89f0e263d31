// Stand-in for Minecraft 1.8.1's Item, compile only.
public class aln { public static aln a(ato b) { return null; } }
