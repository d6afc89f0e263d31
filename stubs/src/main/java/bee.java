// Stand-in for Minecraft 1.7.10's GuiMainMenu (bee): draws its branding text.
public class bee {
	void a(bbu font) {
		font.a("Copyright Mojang AB. Do not distribute!", 2, 230, 0xFFFFFF, true);
	}
}
