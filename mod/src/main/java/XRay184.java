/*
 * Adds to XRayMod a tick handler, a coordinate overlay, placeholder expansion and a static hook
 * that replaces rejected block states. Everything goes through the static minecraft handle taken
 * from ave.A() at class load. Ticks turn triggered key bindings into activate calls, then clear
 * the dirty and guiDirty flags and act on them. renderhook builds a block state's name once,
 * stores it in blockNameCache, and on later calls only reads the map before asking the profile.
 */
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.belrivex.KeybindingRegistry;
import net.belrivex.XRayMod;

public class XRay184 extends XRayMod<avb> {

   /**
    * Keyed by block-state object, with initial capacity 128. Concurrent reads and writes from
    * several threads are allowed.
    */
   private static final Map<Object, String> blockNameCache = new ConcurrentHashMap(128);
   private static final ave minecraft;


   public XRay184() {
      // minecraft is already set here, because static initialisation completes before any instance
      // is built.
      super(new KeybindingRegistry(avb.class, minecraft.t));
   }

   @Override
   protected final void onTick() {
      Iterator iterator = this.keybindingRegistry.getKeybindings().iterator();

      // Each binding whose f() returns true calls activate with its g(), so one tick may activate
      // several.
      while(iterator.hasNext()) {
         avb keybinding = (avb)iterator.next();
         if(keybinding.f()) {
            this.activate(keybinding.g());
         }
      }

      if(this.dirty) {
         // Clearing first means a flag raised during the two calls survives to the next tick.
         this.dirty = false;
         minecraft.t.a();
         minecraft.t.b();
      }

      if(this.guiDirty) {
         // Same order as dirty, with one call to minecraft.g.a().
         this.guiDirty = false;
         minecraft.g.a();
      }

   }

   @Override
   protected final void onGui() {
      // The overlay is skipped while minecraft.t.aA is true.
      if(!minecraft.t.aA) {
         this.renderCoordinates(minecraft.ac().s, minecraft.ac().t, minecraft.ac().u);
      }

   }

   /**
    * token must not be null. Unknown placeholders append nothing, and position-based ones append
    * nothing when minecraft.f is null or e rejects the position.
    */
   @Override
   protected final void appendCustom(StringBuilder sb, String token, int x, int y, int z) {
      // Matching is exact and case-sensitive. fps, compass and lookingat are tested before any
      // check of minecraft.f.
      if(token.equals("{fps}")) {
         sb.append(minecraft.C);
      } else if(token.equals("{compass}")) {
         sb.append(minecraft.ac().aP().toString());
      } else if(token.equals("{lookingat}")) {
         // Needs minecraft.s to be non-null and its a field to have ordinal 1. The position is
         // then read from minecraft.s.a(), not from x, y and z.
         if(minecraft.s != null && minecraft.s.a.ordinal() == 1) {
            cj blockpos = minecraft.s.a();
            if(blockpos != null) {
               sb.append("Looking at: ").append(blockpos.n()).append(' ').append(blockpos.o()).append(' ').append(blockpos.p());
            }
         }
      } else if(minecraft.f != null) {
         // Position tokens use the caller's x, y and z, wrapped in a new cj.
         cj blockpos1 = new cj(x, y, z);
         if(minecraft.f.e(blockpos1)) {
            if(token.equals("{biome}")) {
               sb.append(minecraft.f.f(blockpos1).a(blockpos1, minecraft.f.v()).ah);
            } else if(token.equals("{skylight}")) {
               // Sky light passes ads.a directly, while block light goes through lightfor with
               // ads.b. Both append the result of the same a call.
               sb.append(minecraft.f.f(blockpos1).a(ads.a, blockpos1));
            } else if(token.equals("{blocklight}")) {
               ads lightfor = ads.b;
               sb.append(minecraft.f.f(blockpos1).a(lightfor, blockpos1));
            }
         }
      }

   }

   @Override
   protected final int drawString(String text, int y) {
      // x is fixed at 2.0, the colour is constant, and the return value of minecraft.k.a is passed
      // back unchanged.
      return minecraft.k.a(text, 2.0F, y, 15790320, true);
   }

   // Hides every block whose name the active profile does not accept by returning air in its place.
   public static afh renderhook(alz state) {
      if(!renderXRay) {
         return state.c();
      } else {
         afh block = state.c();
         // afi.a is returned untouched and never cached.
         if(block == afi.a) {
            return block;
         } else {
            // Lookup and insert are separate steps, so concurrent callers may build the same entry
            // twice. The last put stays.
            String name = blockNameCache.get(state);
            if(name == null) {
               // With an item from zw.a, the name comes from a zx of count 1 and block.c(state).
               // Without one it falls back to block.f().
               zw item = zw.a(block);
               if(item != null) {
                  name = (new zx(item, 1, block.c(state))).q();
               } else {
                  name = block.f();
               }
               blockNameCache.put(state, name);
            }

            return profile.isBlockEnabled(name)?block:afi.a;
         }
      }
   }

   static {
      // Runs at class load, before any constructor or renderhook call.
      minecraft = ave.A();
   }
}
