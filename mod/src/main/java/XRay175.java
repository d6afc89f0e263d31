/*
 * Connects XRayMod to one set of game classes. Ticks poll the key registry and clear the inherited
 * dirty and guiDirty flags after calling game.u or game.g. Text tokens are expanded from game
 * state in appendCustom. The static renderhook checks the block at a world position against the
 * profile using a cached name per id and meta, and returns aik.a for blocks that are not enabled
 * while renderXRay is on.
 */
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.belrivex.KeybindingRegistry;
import net.belrivex.XRayMod;

public class XRay175 extends XRayMod<azi> {

    /**
     * Lives for the whole class, is private, and is never emptied. Integer keys pack id and meta,
     * and values are names.
     */
    private static final Map<Object, String> blockNameCache = new ConcurrentHashMap<>(128);

    private static final azl game = azl.B();

    public XRay175() {
        super(new KeybindingRegistry<>(azi.class, game.u));
    }

    @Override
    protected final void onTick() {
        for (final azi keybinding : keybindingRegistry.getKeybindings()) {
            // Only entries with f() true reach activate, which receives g().
            if (keybinding.f()) {
                activate(keybinding.g());
            }
        }

        // The flag is dropped before u.a() and u.b() run, giving one run per setting. If game.h or
        // game.h.a is missing, the flag remains and the calls are deferred.
        if (dirty && game.h != null && game.h.a != null) {
            dirty = false;
            game.u.a();
            game.u.b();
        }

        if (guiDirty) {
            guiDirty = false;
            game.g.a();
        }
    }

    @Override
    protected final void onGui() {
        if (!game.u.ay) {
            renderCoordinates(game.h.s, game.h.t, game.h.u);
        }
    }

    @Override
    protected final void appendCustom(final StringBuilder builder, final String token, final int x, final int y, final int z) {
        if (token.equals("{fps}")) {
            builder.append(game.B);
            return;
        }
        if (token.equals("{compass}")) {
            // 4/360 scaling gives one unit per 90, so 45 gives 1.0 after the 0.5 offset. Whatever
            // pe.c returns, & 3 confines the index to 0..3: -3 gives 1.
            builder.append(p.c[pe.c((game.h.y * 4.0F / 360.0F) + 0.5D) & 3]);
            return;
        }
        if (token.equals("{lookingat}")) {
            if (game.t == null || game.t.a != ays.b)
                return;
            builder.append("Looking at: ").append(game.t.b).append(' ').append(game.t.c).append(' ').append(game.t.d);
            return;
        }
        // Light and biome lookups require game.f and a position game.f.d accepts. x & 0xF for 20
        // is 4, and for -20 it is 12.
        if (game.f != null && game.f.d(x, y, z)) {
            if (token.equals("{biome}")) {
                builder.append(game.f.d(x, z).a(x & 0xF, z & 0xF, game.f.v()).af);
                return;
            }
            if (token.equals("{blocklight}")) {
                builder.append(game.f.d(x, z).a(agk.b, x & 0xF, y, z & 0xF));
                return;
            }
            if (token.equals("{skylight}")) {
                builder.append(game.f.d(x, z).a(agk.a, x & 0xF, y, z & 0xF));
            }
        }
    }

    @Override
    protected final int drawString(final String text, final int y) {
        return game.l.a(text, 2, y, 0xf0f0f0, true);
    }

    public static aif renderhook(agi world, int x, int y, int z) {
        final aif block = world.a(x, y, z);
        if (renderXRay) {
            // aik.a bypasses the cache and is returned as it is. It is also what disabled blocks
            // turn into.
            if (block == aik.a)
                return block;
            final int id = aif.b(block);
            final int meta = world.e(x, y, z);
            // Example: id 21 and meta 5 give 21 | 327680 = 327701, unique while the id stays below
            // 65536.
            final int key = id | (meta << 16);
            String blockName = blockNameCache.get(key);
            // When the key is absent, the name comes from an item stack of aby.a(block), or from
            // block.F() when that is null. The name is then cached independently of the profile.
            if (blockName == null) {
                final aby item = aby.a(block);
                if (item != null) {
                    blockName = new aca(item, 1, meta).s();
                } else {
                    blockName = block.F();
                }
                blockNameCache.put(key, blockName);
            }
            if (profile.isBlockEnabled(blockName))
                return block;
            return aik.a;
        }
        return block;
    }
}
