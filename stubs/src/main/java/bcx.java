// Stand-in for Minecraft 1.10's Minecraft class, compile only.
public class bcx { public static bcx z() { return null; } public GameTypes.Options u; public GameTypes.Player aa() { return null; } public GameTypes.Renderer g; public String D; public GameTypes.Hit<cm> t; public GameTypes.World f; public GameTypes.Font k; }
