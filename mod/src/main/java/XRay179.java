/*
 * Wraps XRayMod for one set of game classes. On each tick, registry entries whose f() is true
 * trigger activate, and the dirty and guiDirty flags are cleared after their game calls.
 * appendCustom fills tokens from game state. renderhook reads the block at a world position and
 * returns it, or ajm.a when renderXRay is set and the profile does not enable the block's name,
 * which is cached per id and meta.
 */
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.belrivex.KeybindingRegistry;
import net.belrivex.XRayMod;

public class XRay179 extends XRayMod<bak> {

    /**
     * Filled only by renderhook and never cleared. Keys are Integers holding id plus meta shifted
     * by 16.
     */
    private static final Map<Object, String> blockNameCache = new ConcurrentHashMap<>(128);

    private static final ban game = ban.B();

    public XRay179() {
        super(new KeybindingRegistry<>(bak.class, game.u));
    }

    @Override
    protected final void onTick() {
        for (final bak keybinding : keybindingRegistry.getKeybindings()) {
            // For entries with f() true, g() is passed to activate.
            if (keybinding.f()) {
                activate(keybinding.g());
            }
        }

        // Resetting dirty before the calls limits them to one run per setting. If game.h or
        // game.h.a is null, the flag holds until a tick where both exist.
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
            // The value times 4/360, plus 0.5, feeds qg.c; for example 360 gives 4.5 before qg.c.
            // The & 3 turns any result into an index from 0 to 3, so 6 becomes 2.
            builder.append(p.c[qg.c((game.h.y * 4.0F / 360.0F) + 0.5D) & 3]);
            return;
        }
        if (token.equals("{lookingat}")) {
            if (game.t == null || game.t.a != azu.b_2)
                return;
            builder.append("Looking at: ").append(game.t.b_2).append(' ').append(game.t.c).append(' ').append(game.t.d);
            return;
        }
        // The position must be accepted by game.f.d before biome or light is read. x & 0xF gives
        // 0..15, for example 31 gives 15 and -31 gives 1.
        if (game.f != null && game.f.d(x, y, z)) {
            if (token.equals("{biome}")) {
                builder.append(game.f.d(x, z).a(x & 0xF, z & 0xF, game.f.v()).af);
                return;
            }
            if (token.equals("{blocklight}")) {
                builder.append(game.f.d(x, z).a(ahm.b, x & 0xF, y, z & 0xF));
                return;
            }
            if (token.equals("{skylight}")) {
                builder.append(game.f.d(x, z).a(ahm.a, x & 0xF, y, z & 0xF));
            }
        }
    }

    @Override
    protected final int drawString(final String text, final int y) {
        return game.l.a(text, 2, y, 0xf0f0f0, true);
    }

    public static ajh renderhook(ahk world, int x, int y, int z) {
        final ajh block = world.a(x, y, z);
        if (renderXRay) {
            // ajm.a is returned at once without a lookup. It is the same value that hides disabled
            // blocks.
            if (block == ajm.a)
                return block;
            final int id = ajh.b(block);
            final int meta = world.e(x, y, z);
            // id 129 and meta 6 give 129 | 393216 = 393345. Meta occupies the bits above 16.
            final int key = id | (meta << 16);
            String blockName = blockNameCache.get(key);
            // On a miss, ada.a(block) supplies an item for a stack's name when non-null, else
            // block.F() gives the name. Caching happens before the profile check.
            if (blockName == null) {
                final ada item = ada.a(block);
                if (item != null) {
                    blockName = new adc(item, 1, meta).s();
                } else {
                    blockName = block.F();
                }
                blockNameCache.put(key, blockName);
            }
            if (profile.isBlockEnabled(blockName))
                return block;
            return ajm.a;
        }
        return block;
    }
}
