// Stand-in for Minecraft 1.7.10's Item (adb): the items of blocks; air and lava have none.
import java.util.HashMap;
import java.util.Map;

public class adb {
	private static final Map<aji, adb> byBlock = new HashMap<>();
	final String name;

	static {
		for (aji block : new aji[] { ajn.stone, ajn.grass, ajn.dirt, ajn.goldOre, ajn.coalOre, ajn.torch, ajn.diamondOre }) {
			byBlock.put(block, new adb(block.F()));
		}
	}

	private adb(String name) {
		this.name = name;
	}

	public static adb a(aji block) {
		return byBlock.get(block);
	}
}
