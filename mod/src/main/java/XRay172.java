/*
 * Binds XRayMod to one set of game classes. onTick polls the registry and, when the inherited
 * flags are set, clears them and calls into game.u or game.g. appendCustom answers text tokens
 * from game state. renderhook reads the block at a world position and returns either that block or
 * ahz.a, depending on renderXRay and whether the profile enables the block's cached name.
 */
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.belrivex.KeybindingRegistry;
import net.belrivex.XRayMod;

public class XRay172 extends XRayMod<aza> {

    /**
     * Never cleared and shared by every call of renderhook. It maps packed id and meta Integers to
     * names.
     */
    private static final Map<Object, String> blockNameCache = new ConcurrentHashMap<>(128);

    private static final azd game = azd.A();

    public XRay172() {
        super(new KeybindingRegistry<>(aza.class, game.u));
    }

    @Override
    protected final void onTick() {
        // An entry counts only when f() is true, and then its g() value goes to activate.
        for (final aza keybinding : keybindingRegistry.getKeybindings()) {
            if (keybinding.f()) {
                activate(keybinding.g());
            }
        }

        // Because dirty is cleared before u.a() and u.b(), they run once per setting. They wait
        // while game.h or game.h.a is null, since the flag then stays set.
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
        if (!game.u.ai) {
            renderCoordinates(game.h.s, game.h.t, game.h.u);
        }
    }

    @Override
    protected final void appendCustom(final StringBuilder builder, final String token, final int x, final int y, final int z) {
        if (token.equals("{fps}")) {
            builder.append(game.C);
            return;
        }
        if (token.equals("{compass}")) {
            // The value is multiplied by 4/360, so each 90 adds one step, and 0.5 is added before
            // ou.c. The & 3 bounds the array index to 0..3; for example 7 gives 3.
            builder.append(p.c[ou.c((game.h.y * 4.0F / 360.0F) + 0.5D) & 3]);
            return;
        }
        if (token.equals("{lookingat}")) {
            if (game.t == null || game.t.a != ayj.b)
                return;
            builder.append("Looking at: ").append(game.t.b).append(' ').append(game.t.c).append(' ').append(game.t.d);
            return;
        }
        // Biome and light tokens need game.f and a position game.f.d accepts. Masking with 0xF
        // turns x = 33 into 1 and x = -16 into 0.
        if (game.f != null && game.f.d(x, y, z)) {
            if (token.equals("{biome}")) {
                builder.append(game.f.d(x, z).a(x & 0xF, z & 0xF, game.f.u()).af);
                return;
            }
            if (token.equals("{blocklight}")) {
                builder.append(game.f.d(x, z).a(afz.b, x & 0xF, y, z & 0xF));
                return;
            }
            if (token.equals("{skylight}")) {
                builder.append(game.f.d(x, z).a(afz.a, x & 0xF, y, z & 0xF));
            }
        }
    }

    @Override
    protected final int drawString(final String text, final int y) {
        return game.l.a(text, 2, y, 0xf0f0f0, true);
    }

    public static ahu renderhook(afx world, int x, int y, int z) {
        final ahu block = world.a(x, y, z);
        if (renderXRay) {
            // ahz.a skips the lookup and is returned as is. Disabled blocks are also replaced by
            // ahz.a below.
            if (block == ahz.a)
                return block;
            final int id = ahu.b(block);
            final int meta = world.e(x, y, z);
            // id 73 with meta 1 gives 73 | 65536 = 65609. ids of 65536 or more would overlap the
            // meta bits.
            final int key = id | (meta << 16);
            String blockName = blockNameCache.get(key);
            // On a miss the name comes from abn.a(block) through an item stack when non-null, else
            // from block.F(). It is stored before the profile check, so profile changes need no
            // cache reset.
            if (blockName == null) {
                final abn item = abn.a(block);
                if (item != null) {
                    blockName = new abp(item, 1, meta).s();
                } else {
                    blockName = block.F();
                }
                blockNameCache.put(key, blockName);
            }
            if (profile.isBlockEnabled(blockName))
                return block;
            return ahz.a;
        }
        return block;
    }
}
