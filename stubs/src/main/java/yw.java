// Stand-in for Minecraft 1.7.10's PlayerCapabilities (yw): b flying, c flying allowed, a() fly speed.
public class yw {
	public boolean b;
	public boolean c;
	private float flySpeed = 0.05F;

	public float a() {
		return flySpeed;
	}
}
