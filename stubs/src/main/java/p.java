// Stand-in for Minecraft's Direction (1.7.2-1.7.10 name p): the compass names by quarter turn of yaw.
public class p {
	public static final String[] c = { "SOUTH", "WEST", "NORTH", "EAST" };
}
