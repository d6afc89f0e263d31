/*
 * Adapts the shared X-ray module to an older client build with the same shape: the constructor
 * registers default block names, onTick polls bindings and flushes the rebuild flags, appendToken
 * fills overlay tokens, and the static renderhook works on numeric block ids. Hidden blocks are
 * reported as id 0, and visibility is cached by packed id and metadata in the inherited
 * blockCache.
 */
import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.belrivex.KeybindingInjector;
import net.belrivex.XRayConfig;
import net.belrivex.XRayModule;

public class XRay152 extends XRayModule
{
	private static final Minecraft minecraftClient = Minecraft.x();

	public XRay152()
	{
		super(new KeybindingInjector(minecraftClient.z));

		for (apa block : apa.r)
		{
			String name;
			// The r array has null slots, so empty entries are skipped before the name is read.
			if (block != null && (name = block.A()) != null && !name.startsWith("tile."))
			{
				XRayConfig.instance.addDefaultLocalization(block.a() + ":0", name);
			}
		}
	}

	@Override
	protected final void onTick()
	{
		for (ava binding : (Collection<ava>) keybindings.getBindings())
		{
			if (binding.c())
			{
				onKeyAction(binding.c);
			}
		}

		if (keybindingsChanged)
		{
			keybindingsChanged = false;
			// Flags are cleared before each call, as in the newer module, so a flag set during the
			// call is kept.
			minecraftClient.z.a();
		}

		if (needsRebuild)
		{
			needsRebuild = false;
			minecraftClient.f.a();
		}
	}

	@Override
	protected final void renderOverlay()
	{
		if (!minecraftClient.z.ab)
		{
			drawCoords(minecraftClient.h.u, minecraftClient.h.v, minecraftClient.h.w);
		}
	}

	@Override
	protected final void appendToken(StringBuilder builder, String token, int x, int y, int z)
	{

		if (token.equals("{fps}"))
		{
			builder.append(minecraftClient.L);
			return;
		}

		if (token.equals("{compass}"))
		{
			// The value A is scaled to quarter turns and offset by 0.5; masking with & 3 keeps the
			// index in 0 to 3 even for negative or large values.
			builder.append(r.c[kx.c(minecraftClient.h.A * 4.0F / 360.0F + 0.5) & 3]);
			return;
		}

		if (token.equals("{lookingat}"))
		{
			if (minecraftClient.y != null)
			{
				builder.append("Looking at: ").append(minecraftClient.y.b).append(' ').append(minecraftClient.y.c).append(' ').append(minecraftClient.y.d);
			}

			return;
		}

		if (token.equals("{renderedentities}"))
		{
			String counts = minecraftClient.f.d();
			builder.append(counts.substring(3, counts.indexOf('/')));
			return;
		}

		if (token.equals("{totalentities}"))
		{
			String counts = minecraftClient.f.d();
			builder.append(counts.substring(counts.indexOf('/') + 1, counts.indexOf(',')));
			return;
		}
		
		// Unlike the newer module, the clock tokens here also need f(x, y, z) to be true for the
		// overlay position.
		if (minecraftClient.e != null && minecraftClient.e.f(x, y, z))
		{
			// World time 0 is 06:00; one hour is 1000 ticks
			if (token.equals("{clock}"))
			{
				long ticks, hours;
				builder.append(String.format("%02d:%02d", (hours = ((ticks = (minecraftClient.e.I() + 6000) % 24000) / 1000)) % 12 == 0 ? 12 : hours % 12, (ticks % 1000) * 60 / 1000)).append(hours >= 12 ? " PM" : " AM");
				return;
			}

			if (token.equals("{24clock}"))
			{
				long ticks = (minecraftClient.e.I() + 6000) % 24000;
				builder.append(String.format("%02d:%02d", ticks / 1000, (ticks % 1000) * 60 / 1000));
				return;
			}

			if (token.equals("{biome}"))
			{
				// x & 15 and z & 15 give the position inside the 16-wide column, e.g. x = -1 gives
				// 15.
				builder.append(minecraftClient.e.d(x, z).a(x & 15, z & 15, minecraftClient.e.u()).y);
				return;
			}

			if (token.equals("{skylight}"))
			{
				// Sky and block light read the same column with aam.a or aam.b as the first
				// argument.
				builder.append(minecraftClient.e.d(x, z).a(aam.a, x & 15, y, z & 15));
				return;
			}

			if (token.equals("{blocklight}"))
			{
				builder.append(minecraftClient.e.d(x, z).a(aam.b, x & 15, y, z & 15));
			}
		}
	}

	@Override
	protected final int drawString(String text, int y)
	{
		// Text is drawn at x 2 and the value a() returns is handed back to the caller.
		return minecraftClient.q.a(text, 2, y, 0xf0f0f0, true);
	}

	// Replaces blocks hidden by the current profile with air while X-ray is on
	public static int renderhook(aak world, int x, int y, int z)
	{
		int blockId = world.a(x, y, z), key;
		// Id 0 is never looked up and passes through as is.
		if (renderXRay && blockId != 0)
		{
			int meta = world.h(x, y, z);
			Boolean visible;

			// Cache key packs block id and metadata
			if ((visible = blockCache.get(key = (blockId << 4) | meta)) == null)
			{
				// The state object is built only on a cache miss; its j() supplies the metadata in
				// the key text and its s() the name.
				wm state = apa.r[blockId].c_(meta);
				visible = currentProfile.isVisible(apa.r[blockId].a() + ':' + state.j(), state.s());
				blockCache.put(key, visible);
			}

			// A hidden block is reported as id 0, the same id left unchanged above.
			return visible ? blockId : 0;
		}

		return blockId;
	}
}
