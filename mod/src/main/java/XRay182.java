/*
 * Extends XRayMod with a per-tick handler, a coordinate overlay, placeholder expansion and a
 * static hook that swaps block states out. All of these work through the static minecraft handle,
 * which is read once from avf.A() when the class loads. Each tick turns triggered key bindings
 * into activate calls, then services the dirty and guiDirty flags. renderhook keeps each state's
 * name in blockNameCache, so after the first lookup the profile check needs only one map read.
 */
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.belrivex.KeybindingRegistry;
import net.belrivex.XRayMod;

public class XRay182 extends XRayMod<avc> {

   /**
    * Maps block-state objects to the names renderhook builds for them. ConcurrentHashMap lets
    * several threads read and fill the map at once.
    */
   private static final Map<Object, String> blockNameCache = new ConcurrentHashMap(128);
   private static final avf minecraft;


   public XRay182() {
      // Relies on the static block having already filled minecraft, which class initialisation
      // ensures before any constructor runs.
      super(new KeybindingRegistry(avc.class, minecraft.t));
   }

   @Override
   protected final void onTick() {
      // Every binding whose f() is true passes its g() to activate, so several can fire in one
      // tick, in the registry's iteration order.
      Iterator iterator = this.keybindingRegistry.getKeybindings().iterator();

      while(iterator.hasNext()) {
         avc keybinding = (avc)iterator.next();
         if(keybinding.f()) {
            this.activate(keybinding.g());
         }
      }

      if(this.dirty) {
         // The flag is cleared before the calls, so a change flagged while they run stays set for
         // the next tick instead of being lost.
         this.dirty = false;
         minecraft.t.a();
         minecraft.t.b();
      }

      if(this.guiDirty) {
         this.guiDirty = false;
         minecraft.g.a();
      }

   }

   @Override
   protected final void onGui() {
      // Coordinates are drawn only while minecraft.t.aA is false, using fields s, t and u of
      // minecraft.ad().
      if(!minecraft.t.aA) {
         this.renderCoordinates(minecraft.ad().s, minecraft.ad().t, minecraft.ad().u);
      }

   }

   /**
    * token must not be null. Unknown placeholders append nothing. Position-based ones append nothing
    * when minecraft.f is null or e rejects the position.
    */
   @Override
   protected final void appendCustom(StringBuilder sb, String token, int x, int y, int z) {
      // Tokens must match exactly, braces and case included, so "{FPS}" falls through to the
      // position branch and appends nothing.
      if(token.equals("{fps}")) {
         sb.append(minecraft.C);
      } else if(token.equals("{compass}")) {
         sb.append(minecraft.ad().aP().toString());
      } else if(token.equals("{lookingat}")) {
         // Coordinates are added only when minecraft.s is set and its a field has ordinal 1. Any
         // other ordinal leaves sb unchanged.
         if(minecraft.s != null && minecraft.s.a.ordinal() == 1) {
            ck blockpos = minecraft.s.a();
            if(blockpos != null) {
               sb.append("Looking at: ").append(blockpos.n()).append(' ').append(blockpos.o()).append(' ').append(blockpos.p());
            }
         }
      } else if(minecraft.f != null) {
         // The position comes from the caller's x, y and z, not from minecraft.s.
         ck blockpos1 = new ck(x, y, z);
         if(minecraft.f.e(blockpos1)) {
            if(token.equals("{biome}")) {
               sb.append(minecraft.f.f(blockpos1).a(blockpos1, minecraft.f.v()).ah);
            } else {
               // lightfor only chooses what is passed to the same a call: adt.b for block light,
               // adt.a for sky light.
               adt lightfor;
               if(token.equals("{blocklight}")) {
                  lightfor = adt.b;
                  sb.append(minecraft.f.f(blockpos1).a(lightfor, blockpos1));
               } else if(token.equals("{skylight}")) {
                  lightfor = adt.a;
                  sb.append(minecraft.f.f(blockpos1).a(lightfor, blockpos1));
               }
            }
         }
      }

   }

   @Override
   protected final int drawString(String text, int y) {
      // Draws at x 2.0 with the given y and a fixed colour, returning whatever minecraft.k.a
      // returns.
      return minecraft.k.a(text, 2.0F, y, 15790320, true);
   }

   // Hides every block whose name the active profile does not accept by returning air in its place.
   public static afi renderhook(ama state) {
      if(!renderXRay) {
         return state.c();
      } else {
         afi block = state.c();
         // A state whose c() is afj.a is returned as is, without a name lookup or cache entry.
         if(block == afj.a) {
            return block;
         } else {
            // The get and the later put are not atomic, so two threads may both build a name for
            // one state, and the later put wins.
            String name = blockNameCache.get(state);
            if(name == null) {
               // When zx.a finds an item, the name comes from a zy built with count 1 and
               // block.c(state), so states of one block may get different names. Otherwise
               // block.f() supplies it.
               zx item = zx.a(block);
               if(item != null) {
                  name = (new zy(item, 1, block.c(state))).q();
               } else {
                  name = block.f();
               }
               blockNameCache.put(state, name);
            }

            return profile.isBlockEnabled(name)?block:afj.a;
         }
      }
   }

   static {
      // Runs when the class loads, so minecraft is set before the constructor or renderhook reads
      // it.
      minecraft = avf.A();
   }
}
