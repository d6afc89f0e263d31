/*
 * Fits XRayMod to one set of game classes. onTick turns registry entries into activate calls and
 * consumes the inherited dirty and guiDirty flags. appendCustom expands text tokens from game
 * state. The static renderhook looks up a name for the block at a position, once per id and meta
 * through a private cache, and returns aie.a in place of blocks the profile does not enable while
 * renderXRay is set.
 */
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.belrivex.KeybindingRegistry;
import net.belrivex.XRayMod;

public class XRay174 extends XRayMod<azf> {

    /**
     * Only renderhook reads or writes it, and nothing removes entries. Each distinct packed id and
     * meta adds one name.
     */
    private static final Map<Object, String> blockNameCache = new ConcurrentHashMap<>(128);

    private static final azi game = azi.B();

    public XRay174() {
        super(new KeybindingRegistry<>(azf.class, game.u));
    }

    @Override
    protected final void onTick() {
        for (final azf keybinding : keybindingRegistry.getKeybindings()) {
            // f() selects the entries, and g() supplies the value passed to activate.
            if (keybinding.f()) {
                activate(keybinding.g());
            }
        }

        // dirty is reset before the calls so they fire once per setting. If game.h or game.h.a is
        // null, nothing happens and the flag waits for a later tick.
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
            // Multiplying by 4/360 maps a full 360 to 4, so 270 gives 3.5 before oy.c. The final &
            // 3 wraps any result into 0..3, for example 4 becomes 0.
            builder.append(p.c[oy.c((game.h.y * 4.0F / 360.0F) + 0.5D) & 3]);
            return;
        }
        if (token.equals("{lookingat}")) {
            if (game.t == null || game.t.a != ayo.b)
                return;
            builder.append("Looking at: ").append(game.t.b).append(' ').append(game.t.c).append(' ').append(game.t.d);
            return;
        }
        // Outside positions accepted by game.f.d, biome and light tokens append nothing. & 0xF
        // yields the 0..15 offset, for example 50 gives 2 and -3 gives 13.
        if (game.f != null && game.f.d(x, y, z)) {
            if (token.equals("{biome}")) {
                builder.append(game.f.d(x, z).a(x & 0xF, z & 0xF, game.f.v()).af);
                return;
            }
            if (token.equals("{blocklight}")) {
                builder.append(game.f.d(x, z).a(age.b, x & 0xF, y, z & 0xF));
                return;
            }
            if (token.equals("{skylight}")) {
                builder.append(game.f.d(x, z).a(age.a, x & 0xF, y, z & 0xF));
            }
        }
    }

    @Override
    protected final int drawString(final String text, final int y) {
        return game.l.a(text, 2, y, 0xf0f0f0, true);
    }

    public static ahz renderhook(agc world, int x, int y, int z) {
        final ahz block = world.a(x, y, z);
        if (renderXRay) {
            // No lookup is done for aie.a, and it is returned directly. The same value hides
            // disabled blocks below.
            if (block == aie.a)
                return block;
            final int id = ahz.b(block);
            final int meta = world.e(x, y, z);
            // Packing puts meta above bit 16. For example, id 15 and meta 4 give 15 | 262144 =
            // 262159.
            final int key = id | (meta << 16);
            String blockName = blockNameCache.get(key);
            // A miss builds the name from abs.a(block) via an item stack, or falls back to
            // block.F() when that item is null. The name is cached regardless of the profile.
            if (blockName == null) {
                final abs item = abs.a(block);
                if (item != null) {
                    blockName = new abu(item, 1, meta).s();
                } else {
                    blockName = block.F();
                }
                blockNameCache.put(key, blockName);
            }
            if (profile.isBlockEnabled(blockName))
                return block;
            return aie.a;
        }
        return block;
    }
}
