/*
 * Adapts the shared XRayMod base to one set of game classes. Each tick it polls the registry
 * entries and acts on the inherited dirty and guiDirty flags. It also fills text tokens from game
 * state. Its static renderhook decides, for a world position, whether the real block id or 0 is
 * returned, using the inherited renderXRay flag and profile.
 */
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.belrivex.KeybindingRegistry;
import net.belrivex.XRayMod;

public class XRay164 extends XRayMod<ats> {

    /**
     * Private and never cleared, so it grows by one entry per distinct id and meta pair.
     * ConcurrentHashMap lets the hook read and fill it from any calling thread without extra
     * locking.
     */
    private static final Map<Object, String> blockNameCache = new ConcurrentHashMap<>(128);

    private static final atv game = atv.w();

    public XRay164() {
        super(new KeybindingRegistry<>(ats.class, game.u));
    }

    @Override
    protected final void onTick() {
        // Every entry whose c() reports true passes its c field to activate. Entries reporting
        // false are skipped for this tick.
        for (final ats keybinding : keybindingRegistry.getKeybindings()) {
            if (keybinding.c()) {
                activate(keybinding.c);
            }
        }

        // The flag is cleared before the calls, so the work runs once per setting. While game.h or
        // game.h.a is null the flag stays set and the work is retried on a later tick.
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
        if (!game.u.ab) {
            renderCoordinates(game.h.u, game.h.v, game.h.w);
        }
    }

    @Override
    protected final void appendCustom(final StringBuilder builder, final String token, final int x, final int y, final int z) {
        if (token.equals("{fps}")) {
            builder.append(game.E);
            return;
        }
        if (token.equals("{compass}")) {
            // The value is scaled so 360 becomes 4 steps, for example 90 gives 1.5 before ls.c.
            // Whatever ls.c returns, & 3 keeps the index in 0..3, so -1 becomes 3 and 5 becomes 1.
            builder.append(r.c[ls.c((game.h.A * 4.0F / 360.0F) + 0.5D) & 3]);
            return;
        }
        if (token.equals("{lookingat}")) {
            if (game.t == null || game.t.a != atb.b)
                return;
            builder.append("Looking at: ").append(game.t.b).append(' ').append(game.t.c).append(' ').append(game.t.d);
            return;
        }
        // Location tokens need game.f and a position that game.f.d accepts; otherwise nothing is
        // appended. The & 0xF masks place x and z within a 16-wide cell, so 37 gives 5 and -1
        // gives 15.
        if (game.f != null && game.f.d(x, y, z)) {
            if (token.equals("{biome}")) {
                builder.append(game.f.d(x, z).a(x & 0xF, z & 0xF, game.f.u()).y);
                return;
            }
            if (token.equals("{blocklight}")) {
                builder.append(game.f.d(x, z).a(ach.b, x & 0xF, y, z & 0xF));
                return;
            }
            if (token.equals("{skylight}")) {
                builder.append(game.f.d(x, z).a(ach.a, x & 0xF, y, z & 0xF));
            }
        }
    }

    @Override
    protected final int drawString(final String text, final int y) {
        return game.l.a(text, 2, y, 0xf0f0f0, true);
    }

    public static int renderhook(acf world, int x, int y, int z) {
        final int blockId = world.a(x, y, z);
        if (renderXRay) {
            if (blockId == 0)
                return 0;
            final int meta = world.h(x, y, z);
            // Packs the id into the low 16 bits and meta above them. For example, id 56 and meta 3
            // give 56 | 196608 = 196664.
            final int key = blockId | (meta << 16);
            String blockName = blockNameCache.get(key);
            // On a miss the name comes from an item stack when yc.g has an entry for the id, else
            // from aqz.s. ConcurrentHashMap rejects null, so the name must be non-null.
            if (blockName == null) {
                final yc item = yc.g[blockId];
                if (item != null) {
                    blockName = new ye(item, 1, meta).s();
                } else {
                    blockName = aqz.s[blockId].A();
                }
                blockNameCache.put(key, blockName);
            }
            if (profile.isBlockEnabled(blockName))
                return blockId;
            return 0;
        }
        return blockId;
    }
}
