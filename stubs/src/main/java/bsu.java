// Stand-in for Minecraft 1.8's Minecraft class, compile only.
public class bsu { public static bsu z() { return null; } public GameTypes.Options t; public GameTypes.Player aa() { return null; } public GameTypes.Renderer g; public int A; public GameTypes.Hit<dt> s; public GameTypes.World f; public GameTypes.Font k; }
