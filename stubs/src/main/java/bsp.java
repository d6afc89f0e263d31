// Stand-in for Minecraft 1.8.1's KeyBinding, compile only.
public class bsp { public boolean f() { return false; } public String g() { return null; } }
