/*
 * Adapts XRayMod to another set of game classes. A tick polls the registry's entries and flushes
 * the inherited dirty and guiDirty flags. appendCustom fills text tokens from game state. The
 * static renderhook is given a world position and returns either the real block object or ajn.a,
 * depending on renderXRay and whether the profile enables the block's cached name.
 */
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.belrivex.KeybindingRegistry;
import net.belrivex.XRayMod;

public class XRay1710 extends XRayMod<bal> {

    /**
     * Static, private and never cleared. Keys are Integers packing id and meta, and values are
     * names computed once per pair.
     */
    private static final Map<Object, String> blockNameCache = new ConcurrentHashMap<>(128);

    private static final bao game = bao.B();

    public XRay1710() {
        super(new KeybindingRegistry<>(bal.class, game.u));
    }

    @Override
    protected final void onTick() {
        // Entries whose f() is true hand their g() result to activate. The others are ignored this
        // tick.
        for (final bal keybinding : keybindingRegistry.getKeybindings()) {
            if (keybinding.f()) {
                activate(keybinding.g());
            }
        }

        // Clearing the flag first makes the two calls run once per setting. If game.h or game.h.a
        // is still null, the flag survives and a later tick retries.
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
        if (!game.u.ax) {
            renderCoordinates(game.h.s, game.h.C.b, game.h.u);
        }
    }

    @Override
    protected final void appendCustom(final StringBuilder builder, final String token, final int x, final int y, final int z) {
        if (token.equals("{fps}")) {
            builder.append(game.B);
            return;
        }
        if (token.equals("{compass}")) {
            // Scaling maps 360 onto 4 steps, for example 180 gives 2.5 before qh.c. & 3 then folds
            // any result, negative or large, into 0..3: -2 gives 2.
            builder.append(p.c[qh.c((game.h.y * 4.0F / 360.0F) + 0.5D) & 3]);
            return;
        }
        if (token.equals("{lookingat}")) {
            if (game.t == null || game.t.a != azv.b)
                return;
            builder.append("Looking at: ").append(game.t.b).append(' ').append(game.t.c).append(' ').append(game.t.d);
            return;
        }
        // Only positions that game.f.d accepts answer biome and light tokens. x & 0xF and z & 0xF
        // reduce coordinates to 0..15, so -17 gives 15.
        if (game.f != null && game.f.d(x, y, z)) {
            if (token.equals("{biome}")) {
                builder.append(game.f.d(x, z).a(x & 0xF, z & 0xF, game.f.v()).af);
                return;
            }
            if (token.equals("{blocklight}")) {
                builder.append(game.f.d(x, z).a(ahn.b, x & 0xF, y, z & 0xF));
                return;
            }
            if (token.equals("{skylight}")) {
                builder.append(game.f.d(x, z).a(ahn.a, x & 0xF, y, z & 0xF));
            }
        }
    }

    @Override
    protected final int drawString(final String text, final int y) {
        return game.l.a(text, 2, y, 0xf0f0f0, true);
    }

    public static aji renderhook(ahl world, int x, int y, int z) {
        final aji block = world.a(x, y, z);
        if (renderXRay) {
            // ajn.a is returned untouched without a cache lookup. It is also the value used below
            // for names the profile does not enable.
            if (block == ajn.a)
                return block;
            final int id = aji.b(block);
            final int meta = world.e(x, y, z);
            // Example: id 14 with meta 2 packs to 14 | 131072 = 131086. The pair stays distinct
            // while the id fits in 16 bits.
            final int key = id | (meta << 16);
            String blockName = blockNameCache.get(key);
            // On a miss the name comes from an item stack built from adb.a(block) when that is
            // non-null, else from block.F(). The result is cached whatever the current profile
            // says.
            if (blockName == null) {
                final adb item = adb.a(block);
                if (item != null) {
                    blockName = new add(item, 1, meta).s();
                } else {
                    blockName = block.F();
                }
                blockNameCache.put(key, blockName);
            }
            if (profile.isBlockEnabled(blockName))
                return block;
            return ajn.a;
        }
        return block;
    }
}
