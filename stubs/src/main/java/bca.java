// Stand-in for Minecraft 1.9.4's KeyBinding, compile only.
public class bca { public boolean g() { return false; } public String h() { return null; } }
