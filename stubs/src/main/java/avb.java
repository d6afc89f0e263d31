// Stand-in for Minecraft 1.8.4's KeyBinding, compile only.
public class avb { public boolean f() { return false; } public String g() { return null; } }
