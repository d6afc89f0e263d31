// Stand-in for Minecraft 1.7.10's MathHelper (qh).
public class qh {
	public static int c(double value) {
		int i = (int) value;
		return value < i ? i - 1 : i;
	}
}
