// Stand-in for Minecraft 1.7.10's CrashReport (b): a description and its system details.
public class b {
	private final String description;
	private final k details = new k();

	public b(String description) {
		this.description = description;
	}

	public k g() {
		return details;
	}

	void a() {
		System.out.println("[crash] Description: " + description);
		details.a();
	}
}
