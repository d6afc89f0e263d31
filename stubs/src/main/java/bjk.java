// Stand-in for Minecraft 1.7.10's client player (bjk): position, yaw and capabilities.
public class bjk {
	public final yw a = new yw();
	public double s = 0.5;
	public double u = 0.5;
	public final azt C = new azt(5.0);
	public float y;

	/** Jump pressed twice: switches flying where flying is allowed. */
	void b() {
		if (a.c) {
			a.b = !a.b;
		}
	}

	void e() {
		System.out.println("[player] flying=" + a.b + " speed=" + a.a());
	}
}
