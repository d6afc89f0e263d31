// Stand-in for Minecraft 1.6.4's Minecraft class and 1.8.1's Blocks (air, a), compile only.
public class atv { public static ato a; public static atv w() { return null; } public GameTypes.Options u; public GameTypes.Player h; public GameTypes.Renderer g; public int E; public GameTypes.Hit<Object> t; public GameTypes.World f; public GameTypes.Font l; }
