// Stand-in for Minecraft 1.8.4's Minecraft class, compile only.
public class ave { public static ave A() { return null; } public avh t; public GameTypes.Player ac() { return null; } public GameTypes.Renderer g; public int C; public GameTypes.Hit<cj> s; public GameTypes.World f; public GameTypes.Font k; }
