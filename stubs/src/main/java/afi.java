// Stand-in for Minecraft 1.8.2's Block and 1.8.4's air holder (a), compile only.
public class afi { public static afh a; public int c(ama s) { return 0; } public String f() { return null; } }
