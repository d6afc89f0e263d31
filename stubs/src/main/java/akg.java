// Stand-in for Minecraft 1.10's Blocks (air), compile only.
public class akg { public static akf a; }
