// Stand-in for Minecraft 1.7.9's Minecraft class, compile only.
public class ban { public static ban B() { return null; } public GameTypes.Options u; public GameTypes.Player h; public GameTypes.Renderer g; public int B; public GameTypes.Hit<Object> t; public GameTypes.World f; public GameTypes.Font l; }
