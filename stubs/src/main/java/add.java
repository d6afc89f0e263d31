// Stand-in for Minecraft 1.7.10's ItemStack (add): its display name.
public class add {
	private final adb item;

	public add(adb item, int count, int meta) {
		this.item = item;
	}

	public String s() {
		return item.name;
	}
}
