// Stand-in for Minecraft 1.8.2's Minecraft class, compile only.
public class avf { public static avf A() { return null; } public GameTypes.Options t; public GameTypes.Player ad() { return null; } public GameTypes.Renderer g; public int C; public GameTypes.Hit<ck> s; public GameTypes.World f; public GameTypes.Font k; }
