// Stand-in for Minecraft 1.7.9's KeyBinding, compile only.
public class bak { public boolean f() { return false; } public String g() { return null; } }
