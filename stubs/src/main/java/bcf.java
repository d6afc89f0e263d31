// Stand-in for Minecraft 1.9's Minecraft class, compile only.
public class bcf { public static bcf z() { return null; } public GameTypes.Options u; public GameTypes.Player aa() { return null; } public GameTypes.Renderer g; public String D; public GameTypes.Hit<cj> t; public GameTypes.World f; public GameTypes.Font k; }
