// Stand-in for Minecraft 1.5.2's KeyBinding, compile only.
public class ava { public String c; public boolean c() { return false; } }
