/*
 * Adapts XRayMod to one set of game classes. Each tick it polls registry entries and applies the
 * inherited dirty and guiDirty flags. appendCustom builds position objects for location tokens.
 * Its static renderhook receives a state object rather than coordinates, caches the block name per
 * state, and returns aty.a in place of blocks the profile does not enable.
 */
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.belrivex.KeybindingRegistry;
import net.belrivex.XRayMod;

public class XRay18 extends XRayMod<bsr> {

    /**
     * Keys here are the state objects themselves, so hits rely on their equals and hashCode.
     * Nothing removes entries.
     */
    private static final Map<Object, String> blockNameCache = new ConcurrentHashMap<>(128);

    private static final bsu game = bsu.z();

    public XRay18() {
        super(new KeybindingRegistry<>(bsr.class, game.t));
    }

    @Override
    protected final void onTick() {
        for (final bsr keybinding : keybindingRegistry.getKeybindings()) {
            if (keybinding.f()) {
                activate(keybinding.g());
            }
        }

        // Unlike a null-guarded version, dirty is acted on as soon as it is set, and is cleared
        // before t.a() and t.b().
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
        if (!game.t.ay) {
            renderCoordinates(game.aa().s, game.aa().t, game.aa().u);
        }
    }

    @Override
    protected final void appendCustom(final StringBuilder builder, final String token, final int x, final int y, final int z) {
        if (token.equals("{fps}")) {
            builder.append(game.A);
            return;
        }
        if (token.equals("{compass}")) {
            builder.append(game.aa().aO().toString());
            return;
        }
        if (token.equals("{lookingat}")) {
            if (game.s == null || game.s.a != brv.b)
                return;
            // Nothing is appended when game.s.a() yields null, even though the type check passed.
            final dt pos = game.s.a();
            if (pos != null) {
                builder.append("Looking at: ").append(pos.n()).append(' ').append(pos.o()).append(' ').append(pos.p());
            }
            return;
        }
        // The dt is built only when game.f exists, and then for every token that reaches this
        // point, not only the location tokens. game.f.e(pos) must accept it before biome or light
        // is read.
        if (game.f != null) {
            final dt pos = new dt(x, y, z);
            if (game.f.e(pos)) {
                if (token.equals("{biome}")) {
                    builder.append(game.f.f(pos).a(pos, game.f.v()).ah);
                    return;
                }
                if (token.equals("{blocklight}")) {
                    builder.append(game.f.f(pos).a(arf.b, pos));
                    return;
                }
                if (token.equals("{skylight}")) {
                    builder.append(game.f.f(pos).a(arf.a, pos));
                }
            }
        }
    }

    @Override
    protected final int drawString(final String text, final int y) {
        return game.k.a(text, 2.0f, y, 0xf0f0f0, true);
    }

    public static atr renderhook(bec state) {
        // With renderXRay off, state.c() is returned with no cache work.
        if (renderXRay) {
            final atr block = state.c();
            if (block == aty.a)
                return block;
            // On a miss, the name comes from an item stack of alq.a(block) with meta
            // block.c(state), or from block.H() when no item exists.
            String blockName = blockNameCache.get(state);
            if (blockName == null) {
                final alq item = alq.a(block);
                if (item != null) {
                    blockName = new amj(item, 1, block.c(state)).q();
                } else {
                    blockName = block.H();
                }
                blockNameCache.put(state, blockName);
            }
            // Disabled names yield aty.a, the same value the early check passes through.
            if (profile.isBlockEnabled(blockName))
                return block;
            return aty.a;
        }
        return state.c();
    }
}
