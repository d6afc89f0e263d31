// Stand-in for Minecraft 1.8's KeyBinding, compile only.
public class bsr { public boolean f() { return false; } public String g() { return null; } }
