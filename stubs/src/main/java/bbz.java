// Stand-in for Minecraft 1.9.1's KeyBinding, compile only.
public class bbz { public boolean g() { return false; } public String h() { return null; } }
