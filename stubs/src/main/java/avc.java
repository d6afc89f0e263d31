// Stand-in for Minecraft 1.8.2's KeyBinding, compile only.
public class avc { public boolean f() { return false; } public String g() { return null; } }
