// Stand-in for Minecraft 1.7.10's Minecraft class (bao): the game loop, a tick and a frame at start and per line of standard input.
import java.util.Scanner;
import java.util.concurrent.Callable;

import net.minecraft.server.MinecraftServer;

public class bao implements Runnable {
	private static final int TICKS_PER_FRAME = 1;
	private static bao instance;
	public final bbj u = new bbj();
	public final bjk h = new bjk();
	public final bjf f = new bjf();
	public final bma g = new bma(f);
	public final bbu l = new bbu();
	public azw t;
	public int B;
	final bbv ingameGui = new bbv();
	private final blt renderer = new blt(this);
	bee screen;
	private String section = "";
	private String input = "";

	public static bao B() {
		return instance;
	}

	@Override
	public void run() {
		instance = this;
		Scanner in = new Scanner(System.in);
		do {
			long frameStart = System.nanoTime();
			a("tick");
			for (int k = 0; k < TICKS_PER_FRAME; ++k) {
				this.p();
			}
			renderer.a(1.0F, frameStart);
		} while (in.hasNextLine() && !(input = in.nextLine()).equals("quit"));
	}

	/** Names the section the game is in, as the profiler does; a crash report shows it. */
	void a(String section) {
		this.section = section;
	}

	public void p() {
		screen = null;
		if (input.equals("fly")) {
			h.b();
		} else if (input.equals("crash")) {
			b(new b("Manually triggered debug crash")).a();
		} else if (input.equals("menu")) {
			screen = new bee();
		} else if (!input.isEmpty() && !u.a(input)) {
			System.out.println("[game] unknown input: " + input);
		}
		h.e();
	}

	public b b(b report) {
		report.g().a("Launched Version", new Callable<String>() {
			@Override
			public String call() {
				return MinecraftServer.VERSION;
			}
		});
		report.g().a("Profiler Position", new Callable<String>() {
			@Override
			public String call() {
				return section;
			}
		});
		return report;
	}
}
