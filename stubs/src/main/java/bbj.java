// Stand-in for Minecraft 1.7.10's GameSettings (bbj): the key bindings, pressed by description or key code.
import java.util.HashMap;
import java.util.Map;

public class bbj {
	private static final String MOVEMENT = "key.categories.movement";
	public bal[] aq = { new bal("key.forward", 17, MOVEMENT), new bal("key.left", 30, MOVEMENT),
			new bal("key.back", 31, MOVEMENT), new bal("key.right", 32, MOVEMENT), new bal("key.jump", 57, MOVEMENT) };
	public boolean ax;
	private final Map<String, bal> keys = new HashMap<>();

	bbj() {
		a();
	}

	/** Loads the options: the keys pressable from now on are those of the array. */
	public void a() {
		keys.clear();
		for (bal binding : aq) {
			keys.put(binding.g(), binding);
			keys.put(Integer.toString(binding.h()), binding);
		}
	}

	public void b() {
		StringBuilder saved = new StringBuilder();
		for (bal binding : aq) {
			saved.append(saved.length() == 0 ? "" : ", ").append(binding.g()).append('=').append(binding.h());
		}
		System.out.println("[options] saved key bindings: " + saved);
	}

	boolean a(String input) {
		bal binding = keys.get(input);
		if (binding == null) {
			return false;
		}
		binding.a();
		return true;
	}
}
