// Stand-in for Minecraft 1.7.10's KeyBinding (bal): a description and key code, pressed by the game's input.
import java.util.ArrayList;
import java.util.List;

public class bal {
	private static final List<bal> a = new ArrayList<>();
	private final String description;
	private final int keyCode;
	private int presses;

	public bal(String description, int keyCode, String category) {
		this.description = description;
		this.keyCode = keyCode;
		a.add(this);
	}

	/** Is-pressed: true once per press. */
	public boolean f() {
		if (presses == 0) {
			return false;
		}
		--presses;
		return true;
	}

	public String g() {
		return description;
	}

	public int h() {
		return keyCode;
	}

	void a() {
		++presses;
		System.out.println("[key] pressed " + description);
	}
}
