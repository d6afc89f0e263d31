// Stand-in for Minecraft 1.10's KeyBinding, compile only.
public class bcu { public boolean g() { return false; } public String h() { return null; } }
