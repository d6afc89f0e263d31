// Stand-in for Minecraft 1.7.10's CrashReportCategory (k): named sections whose values are computed when printed.
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class k {
	private final Map<String, Callable<?>> sections = new LinkedHashMap<>();

	public void a(String name, Callable<?> value) {
		sections.put(name, value);
	}

	void a() {
		for (Map.Entry<String, Callable<?>> section : sections.entrySet()) {
			String value;
			try {
				value = String.valueOf(section.getValue().call());
			} catch (Exception e) {
				value = "~~ERROR~~ " + e;
			}
			System.out.println("[crash] " + section.getKey() + ": " + value);
		}
	}
}
