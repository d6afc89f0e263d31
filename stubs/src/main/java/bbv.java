// Stand-in for Minecraft 1.7.10's GuiIngame (bbv).
public class bbv {
	public void a(float partialTicks, boolean screenOpen, int mouseX, int mouseY) {
		System.out.println("[gui] hotbar");
	}
}
