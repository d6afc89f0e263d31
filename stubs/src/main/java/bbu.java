// Stand-in for Minecraft 1.7.10's FontRenderer (bbu): prints what it draws; each character but colour codes is 6 wide.
public class bbu {
	public int a(String text, int x, int y, int color, boolean shadow) {
		System.out.println("[font] " + x + "," + y + ": " + text);
		return x + 6 * text.replaceAll("\u00a7.", "").length();
	}
}
