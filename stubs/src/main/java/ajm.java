// Stand-in for Minecraft 1.7.9's Blocks (air), compile only.
public class ajm { public static ajh a; }
