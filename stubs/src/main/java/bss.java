// Stand-in for Minecraft 1.8.1's Minecraft class, compile only.
public class bss { public static bss z() { return null; } public GameTypes.Options t; public GameTypes.Player ab() { return null; } public GameTypes.Renderer g; public int A; public GameTypes.Hit<dt> s; public GameTypes.World f; public GameTypes.Font k; }
