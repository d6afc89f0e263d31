// Stand-in for Minecraft 1.7.10's AxisAlignedBB (azt): the player's box, of which only the bottom (b) is read.
public class azt {
	public final double b;

	azt(double minY) {
		b = minY;
	}
}
