// Stand-in for Minecraft 1.7.5's Blocks (air), compile only.
public class aik { public static aif a; }
