/*
 * Adapts the shared X-ray module to one client build. The constructor registers a default name for
 * blocks and keeps the key binding injector. onTick and renderOverlay drive key handling, view
 * rebuilds and the coordinate overlay. appendToken expands overlay placeholder tokens. The static
 * renderhook returns either the real block state or the shared air state, using the inherited
 * blockCache, renderXRay and currentProfile so that each block id and metadata pair is judged only
 * once.
 */
import java.util.Collection;

import net.belrivex.KeybindingInjector;
import net.belrivex.XRayConfig;
import net.belrivex.XRayModule;

public class XRay110 extends XRayModule
{
	private static final bcx minecraftClient = bcx.z();
	/**
	 * renderhook compares states against this object with != and returns it for hidden blocks, so
	 * it must be the one shared instance.
	 */
	private static final ars airState = akg.a.u();

	public XRay110()
	{
		super(new KeybindingInjector(minecraftClient.u));

		for (akf block : akf.h)
		{
			String name;
			// Blocks with a null name or a name still starting with "tile." are skipped; the key
			// is the block's a() value with metadata 0, e.g. "<a()>:0".
			if ((name = block.c()) != null && !name.startsWith("tile."))
			{
				XRayConfig.instance.addDefaultLocalization(block.a() + ":0", name);
			}
		}
	}

	@Override
	protected final void onTick()
	{
		for (bcu binding : (Collection<bcu>) keybindings.getBindings())
		{
			if (binding.g())
			{
				onKeyAction(binding.h());
			}
		}

		// Each flag is cleared before its call, so a flag set again during that call survives to
		// the next tick.
		if (keybindingsChanged)
		{
			keybindingsChanged = false;
			minecraftClient.u.a();
		}

		if (needsRebuild)
		{
			needsRebuild = false;
			minecraftClient.g.a();
		}
	}

	@Override
	protected final void renderOverlay()
	{
		if (!minecraftClient.u.at)
		{
			drawCoords(minecraftClient.aa().p, minecraftClient.aa().q, minecraftClient.aa().r);
		}
	}

	@Override
	protected final void appendToken(StringBuilder builder, String token, int x, int y, int z)
	{

		if (token.equals("{fps}"))
		{
			// Appends D up to and including its first ')'; with no ')' indexOf gives -1, the end
			// is 0 and nothing is appended.
			builder.append(minecraftClient.D, 0, minecraftClient.D.indexOf(')') + 1);
			return;
		}

		if (token.equals("{compass}"))
		{
			builder.append(minecraftClient.aa().bl().toString());
			return;
		}

		if (token.equals("{lookingat}"))
		{
			// Only ordinal 1 of t.a leads to a position being read, and a null position still
			// appends nothing.
			if (minecraftClient.t != null && minecraftClient.t.a.ordinal() == 1)
			{
				cm blockPos;
				if ((blockPos = minecraftClient.t.a()) != null)
				{
					builder.append("Looking at: ").append(blockPos.p()).append(' ').append(blockPos.q()).append(' ').append(blockPos.r());
				}
			}

			return;
		}

		if (token.equals("{renderedentities}"))
		{
			String counts = minecraftClient.g.h();
			// Takes the text from index 3 up to the first '/', e.g. "xx 12/340, ..." gives "12".
			builder.append(counts.substring(3, counts.indexOf('/')));
			return;
		}

		if (token.equals("{totalentities}"))
		{
			String counts = minecraftClient.g.h();
			// Takes the text between the first '/' and the first ',', which is "340" for the same
			// string.
			builder.append(counts.substring(counts.indexOf('/') + 1, counts.indexOf(',')));
			return;
		}
		
		if (minecraftClient.f != null)
		{
			// World time 0 is 06:00; one hour is 1000 ticks
			if (token.equals("{clock}"))
			{
				long ticks, hours;
				// Shifted ticks 12500 give hours 12 and minutes 500 * 60 / 1000 = 30, shown as "12:30
				// PM". Hours 0 and 12 both print as 12.
				builder.append(String.format("%02d:%02d", (hours = ((ticks = (minecraftClient.f.Q() + 6000) % 24000) / 1000)) % 12 == 0 ? 12 : hours % 12, (ticks % 1000) * 60 / 1000)).append(hours >= 12 ? " PM" : " AM");
				return;
			}

			if (token.equals("{24clock}"))
			{
				// Example: Q() of 20000 gives (20000 + 6000) % 24000 = 2000, printed as "02:00".
				long ticks = (minecraftClient.f.Q() + 6000) % 24000;
				builder.append(String.format("%02d:%02d", ticks / 1000, (ticks % 1000) * 60 / 1000));
				return;
			}

			// Positions outside heights 0 to 255 append nothing.
			if (y < 0 || y >= 256)
			{
				return;
			}

			cm blockPos = new cm(x, y, z);

			if (minecraftClient.f.e(blockPos))
			{
				asv chunk;
				// The chunk is fetched once and serves all three remaining tokens, only when its
				// f() is false.
				if (!(chunk = minecraftClient.f.f(blockPos)).f())
				{
					if (token.equals("{biome}"))
					{
						builder.append(chunk.a(blockPos, minecraftClient.f.A()).l());
						return;
					}

					if (token.equals("{skylight}"))
					{
						builder.append(chunk.a(aij.a, blockPos));
						return;
					}

					if (token.equals("{blocklight}"))
					{
						builder.append(chunk.a(aij.b, blockPos));
					}
				}
			}
		}
	}

	@Override
	protected final int drawString(String text, int y)
	{
		return minecraftClient.k.a(text, 2.0f, y, 0xfefefe, true);
	}

	// Replaces blocks hidden by the current profile with air while X-ray is on
	public static ars renderhook(aih world, cm pos)
	{
		// The state is returned unchanged when X-ray is off or it already is the air state.
		ars state = world.o(pos);
		if (renderXRay && state != airState)
		{
			int meta, key;
			akf block;
			adz tileEntity;
			Boolean visible;
			// Metadata comes from h() of the object a() returns, or is 0 when a() returns null;
			// when m() is true a new cm built from pos is passed instead of pos.
			meta = (tileEntity = (block = state.t()).a(minecraftClient.f, block.m() ? new cm(pos) : pos, state)) != null ? tileEntity.h() : 0;

			// Cache key packs block id and metadata
			if ((visible = blockCache.get(key = (akf.a(block) << 4) | meta)) == null)
			{
				// Example key: id 14 with meta 2 gives 14 << 4 | 2 = 226. The name checked is q()
				// when tileEntity and its b() are non-null, else c().
				visible = currentProfile.isVisible(block.a() + ':' + meta, tileEntity != null && tileEntity.b() != null ? tileEntity.q() : block.c());

				blockCache.put(key, visible);
			}

			return visible ? state : airState;
		}

		return state;
	}
}
