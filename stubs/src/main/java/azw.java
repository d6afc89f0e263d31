// Stand-in for Minecraft 1.7.10's MovingObjectPosition (azw): what the player looks at.
public class azw {
	public final azv a;
	public final int b;
	public final int c;
	public final int d;

	azw(azv type, int x, int y, int z) {
		a = type;
		b = x;
		c = y;
		d = z;
	}
}
