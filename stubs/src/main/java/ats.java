// Stand-in for Minecraft 1.6.4's KeyBinding, compile only.
public class ats { public String c; public boolean c() { return false; } }
