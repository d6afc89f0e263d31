// Stand-in for Minecraft 1.7.4's KeyBinding, compile only.
public class azf { public boolean f() { return false; } public String g() { return null; } }
