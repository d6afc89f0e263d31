// Stand-in for Minecraft 1.9.4's Minecraft class, compile only.
public class bcd { public static bcd z() { return null; } public GameTypes.Options u; public GameTypes.Player aa() { return null; } public GameTypes.Renderer g; public String D; public GameTypes.Hit<cl> t; public GameTypes.World f; public GameTypes.Font k; }
