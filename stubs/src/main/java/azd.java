// Stand-in for Minecraft 1.7.2's Minecraft class, compile only.
public class azd { public static azd A() { return null; } public GameTypes.Options u; public GameTypes.Player h; public GameTypes.Renderer g; public int C; public GameTypes.Hit<Object> t; public GameTypes.World f; public GameTypes.Font l; }
