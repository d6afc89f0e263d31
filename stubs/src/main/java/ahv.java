// Stand-in for Minecraft 1.7.10's BiomeGenBase (ahv): its name (af).
public class ahv {
	public final String af;

	ahv(String name) {
		af = name;
	}
}
