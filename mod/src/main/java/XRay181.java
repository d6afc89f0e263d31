/*
 * Fits XRayMod to one set of game classes. A tick turns registry entries into activate calls and
 * consumes the inherited dirty and guiDirty flags. appendCustom expands tokens, using dt position
 * objects for location tokens. renderhook takes a state object, looks up the block's name through
 * a per-state cache, and returns atv.a for blocks the profile does not enable while renderXRay is
 * set.
 */
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.belrivex.KeybindingRegistry;
import net.belrivex.XRayMod;

public class XRay181 extends XRayMod<bsp> {

    /**
     * Keyed by state objects, so equal states share one entry through their equals and hashCode.
     * The map is never cleared.
     */
    private static final Map<Object, String> blockNameCache = new ConcurrentHashMap<>(128);

    private static final bss game = bss.z();

    public XRay181() {
        super(new KeybindingRegistry<>(bsp.class, game.t));
    }

    @Override
    protected final void onTick() {
        for (final bsp keybinding : keybindingRegistry.getKeybindings()) {
            if (keybinding.f()) {
                activate(keybinding.g());
            }
        }

        // There is no null guard here: the flag is cleared and t.a() then t.b() run on the first
        // tick after it is set.
        if (dirty) {
            dirty = false;
            game.t.a();
            game.t.b();
        }

        if (guiDirty) {
            guiDirty = false;
            game.g.a();
        }
    }

    @Override
    protected final void onGui() {
        if (!game.t.aA) {
            renderCoordinates(game.ab().s, game.ab().t, game.ab().u);
        }
    }

    @Override
    protected final void appendCustom(final StringBuilder builder, final String token, final int x, final int y, final int z) {
        if (token.equals("{fps}")) {
            builder.append(game.A);
            return;
        }
        if (token.equals("{compass}")) {
            builder.append(game.ab().aP().toString());
            return;
        }
        if (token.equals("{lookingat}")) {
            if (game.s == null || game.s.a != brt.b)
                return;
            // If game.s.a() returns null, the token appends nothing.
            final dt pos = game.s.a();
            if (pos != null) {
                builder.append("Looking at: ").append(pos.n()).append(' ').append(pos.o()).append(' ').append(pos.p());
            }
            return;
        }
        // Every token that gets this far allocates a dt while game.f exists. Biome and light
        // values are read only when game.f.e(pos) is true.
        if (game.f != null) {
            final dt pos = new dt(x, y, z);
            if (game.f.e(pos)) {
                if (token.equals("{biome}")) {
                    builder.append(game.f.f(pos).a(pos, game.f.v()).ah);
                    return;
                }
                if (token.equals("{blocklight}")) {
                    builder.append(game.f.f(pos).a(arc.b, pos));
                    return;
                }
                if (token.equals("{skylight}")) {
                    builder.append(game.f.f(pos).a(arc.a, pos));
                }
            }
        }
    }

    @Override
    protected final int drawString(final String text, final int y) {
        return game.k.a(text, 2.0f, y, 0xf0f0f0, true);
    }

    public static ato renderhook(bea state) {
        // If renderXRay is off, state.c() comes back directly and the cache is untouched.
        if (renderXRay) {
            final ato block = state.c();
            if (block == atv.a)
                return block;
            // A miss names the block via an item stack from aln.a(block) with meta block.c(state),
            // or via block.f() when there is no item.
            String blockName = blockNameCache.get(state);
            if (blockName == null) {
                final aln item = aln.a(block);
                if (item != null) {
                    blockName = new amg(item, 1, block.c(state)).q();
                } else {
                    blockName = block.f();
                }
                blockNameCache.put(state, blockName);
            }
            // Names that are not enabled become atv.a, matching the early return.
            if (profile.isBlockEnabled(blockName))
                return block;
            return atv.a;
        }
        return state.c();
    }
}
