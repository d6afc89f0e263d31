// Stand-in for Minecraft 1.7.5's Minecraft class, compile only.
public class azl { public static azl B() { return null; } public GameTypes.Options u; public GameTypes.Player h; public GameTypes.Renderer g; public int B; public GameTypes.Hit<Object> t; public GameTypes.World f; public GameTypes.Font l; }
