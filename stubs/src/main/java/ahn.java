// Stand-in for Minecraft 1.7.10's EnumSkyBlock (ahn): a sky light, b block light.
public enum ahn {
	a, b
}
