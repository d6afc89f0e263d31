// Stand-in for Minecraft 1.7.2's KeyBinding, compile only.
public class aza { public boolean f() { return false; } public String g() { return null; } }
