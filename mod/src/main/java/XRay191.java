/*
 * Connects the XRay module to the game client. The constructor records default block names, onTick
 * dispatches pressed bindings to onKeyAction and performs deferred refreshes, and appendToken
 * expands overlay tokens shown with the coordinates. The static renderhook replaces world.o
 * lookups; while renderXRay is on, any block the current profile rejects is returned as the air
 * state. Each visibility answer is memoised in blockCache.
 */
import java.util.Collection;
import java.util.Iterator;

import net.belrivex.KeybindingInjector;
import net.belrivex.XRayModule;
import net.belrivex.XRayConfig;

public class XRay191 extends XRayModule {
	private static final bcc minecraft = bcc.z();
	private static final arc airState = aju.a.u();

	public XRay191() {
		super(new KeybindingInjector(minecraft.u));
		for(Iterator iterator = ajt.h.iterator(); iterator.hasNext();) {
			ajt block = (ajt)iterator.next();
			String name = block.c();
			// Only blocks with a non-null name not beginning "tile." get a default entry, keyed
			// a() plus ":0".
			if(name != null && !name.startsWith("tile.")) {
				XRayConfig.instance.addDefaultLocalization(block.a() + ":0", name);
			}
		}
	}

	@Override
	protected final void onTick() {
		for(bbz keybinding : (Collection<bbz>)keybindings.getBindings()) {
			if(keybinding.g()) {
				onKeyAction(keybinding.h());
			}
		}

		// The flag is reset before the refresh, so repeated raises between ticks collapse into one
		// call.
		if(keybindingsChanged) {
			keybindingsChanged = false;
			minecraft.u.a();
		}

		if(needsRebuild) {
			needsRebuild = false;
			minecraft.g.a();
		}
	}

	@Override
	protected final void renderOverlay() {
		if(!minecraft.u.ar) {
			drawCoords(minecraft.aa().p, minecraft.aa().q, minecraft.aa().r);
		}
	}

	@Override
	protected final void appendToken(StringBuilder builder, String token, int x, int y, int z) {
		if(token.equals("{fps}")) {
			// Appends D up to and including its first ')'; if absent the range is empty.
			builder.append(minecraft.D, 0, minecraft.D.indexOf(')') + 1);
		} else if(token.equals("{compass}")) {
			builder.append(minecraft.aa().bi().toString());
		} else if(token.equals("{lookingat}")) {
			if(minecraft.t != null && minecraft.t.a.ordinal() == 1) {
				cj pos = minecraft.t.a();
				if(pos != null) builder.append("Looking at: ").append(pos.p()).append(' ').append(pos.q()).append(' ').append(pos.r());
			}
		} else if(token.equals("{renderedentities}")) {
			String info = minecraft.g.h();
			// Given h() text "abc12/340,x", this slice is "12" and the total slice is "340".
			builder.append(info.substring(3, info.indexOf('/')));
		} else if(token.equals("{totalentities}")) {
			String info = minecraft.g.h();
			builder.append(info.substring(info.indexOf('/') + 1, info.indexOf(',')));
		} else if(minecraft.f != null) {
			if(token.equals("{clock}")) {
				// Tick 0 shows 06:00 AM. Tick 500 becomes 6500, and 500 * 60 / 1000 = 30, giving 06:30.
				long time = (minecraft.f.Q() + 6000) % 24000;
				long hours = time / 1000;
				// Tick 13000 becomes 19000, hours 19, printed as 07:00 PM.
				builder.append(String.format("%02d:%02d", hours % 12 == 0 ? 12 : hours % 12, time % 1000 * 60 / 1000)).append(hours >= 12 ? " PM" : " AM");
			} else if(token.equals("{24clock}")) {
				long time = (minecraft.f.Q() + 6000) % 24000;
				builder.append(String.format("%02d:%02d", time / 1000, time % 1000 * 60 / 1000));
			} else {
				cj pos = new cj(x, y, z);
				if(minecraft.f.e(pos)) {
					if(token.equals("{biome}")) {
						builder.append(minecraft.f.f(pos).a(pos, minecraft.f.A()).l());
					} else if(token.equals("{skylight}")) {
						builder.append(minecraft.f.f(pos).a(ahz.a_2, pos));
					} else if(token.equals("{blocklight}")) {
						builder.append(minecraft.f.f(pos).a(ahz.b, pos));
					}
				}
			}
		}
	}

	@Override
	protected final int drawString(String text, int y) {
		return minecraft.k.a(text, 2.0F, y, 0xF0F0F0, true);
	}

	// reports blocks hidden by the current profile as air
	public static arc renderhook(ahx world, cj pos) {
		arc result = world.o(pos);
		if(renderXRay && result != airState) {
			ajt block = result.t();
			adq tile = block.a(minecraft.f, block.m() ? new cj(pos) : pos, result);
			int md = tile != null ? tile.h() : 0;
			// The id from ajt.a(block) is shifted past four bits for md, so 5 and 2 give 82.
			int key = ajt.a(block) << 4 | md;
			Boolean visible = blockCache.get(key);
			if(visible == null) {
				// The name passed is tile.q() when tile and tile.b() are non-null, otherwise
				// block.c(). The answer is stored so the profile is asked once per key.
				visible = currentProfile.isVisible(block.a() + ':' + md, tile != null ? tile.b() != null ? tile.q() : block.c() : block.c());
				blockCache.put(key, visible);
			}
			result = visible ? result : airState;
		}
		return result;
	}
}
