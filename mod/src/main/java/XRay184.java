import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.belrivex.KeybindingRegistry;
import net.belrivex.XRayMod;

public class XRay184 extends XRayMod<avb> {

   /**
    * One name per distinct key passed to renderhook, never evicted, so the map grows with every
    * distinct key. ConcurrentHashMap rejects null values, so a null name would throw on put.
    */
   private static final Map<Object, String> blockNameCache = new ConcurrentHashMap(128);
   private static final ave minecraft;


   /**
    * The static initializer has already assigned minecraft, so minecraft.t is set here.
    */
   public XRay184() {
      super(new KeybindingRegistry(avb.class, minecraft.t));
   }

   @Override
   protected final void onTick() {
      Iterator iterator = this.keybindingRegistry.getKeybindings().iterator();

      while(iterator.hasNext()) {
         avb k = (avb)iterator.next();
         if(k.f()) {
            this.activate(k.g());
         }
      }

      // Cleared first, so a flag set during the calls below is handled next tick.
      if(this.dirty) {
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
      if(!minecraft.t.aA) {
         this.renderCoordinates(minecraft.ac().s, minecraft.ac().t, minecraft.ac().u);
      }

   }

   /**
    * arg must not be null. Unknown placeholders append nothing, and position-based ones append
    * nothing when minecraft.f is null or e rejects the position.
    */
   @Override
   protected final void appendCustom(StringBuilder sb, String arg, int x, int y, int z) {
      if(arg.equals("{fps}")) {
         sb.append(minecraft.C);
      } else if(arg.equals("{compass}")) {
         sb.append(minecraft.ac().aP().toString());
      } else if(arg.equals("{lookingat}")) {
         // Relies on enum position, so reordering that enum's constants changes the match.
         if(minecraft.s != null && minecraft.s.a.ordinal() == 1) {
            cj blockpos = minecraft.s.a();
            if(blockpos != null) {
               sb.append("Looking at: ").append(blockpos.n()).append(' ').append(blockpos.o()).append(' ').append(blockpos.p());
            }
         }
      } else if(minecraft.f != null) {
         cj blockpos1 = new cj(x, y, z);
         if(minecraft.f.e(blockpos1)) {
            if(arg.equals("{biome}")) {
               sb.append(minecraft.f.f(blockpos1).a(blockpos1, minecraft.f.v()).ah);
            } else if(arg.equals("{skylight}")) {
               sb.append(minecraft.f.f(blockpos1).a(ads.a, blockpos1));
            } else if(arg.equals("{blocklight}")) {
               ads lightfor = ads.b;
               sb.append(minecraft.f.f(blockpos1).a(lightfor, blockpos1));
            }
         }
      }

   }

   @Override
   protected final int drawString(String arg, int w) {
      return minecraft.k.a(arg, 2.0F, w, 15790320, true);
   }

   // Hides every block whose name the active profile does not accept by returning air in its place.
   public static afh renderhook(alz s) {
      if(!renderXRay) {
         return s.c();
      } else {
         afh block = s.c();
         // Returned before the cache is consulted, so this block is never cached.
         if(block == afi.a) {
            return block;
         } else {
            // Separate get and put let concurrent callers compute the same entry twice; the last
            // put wins.
            String name = (String)blockNameCache.get(s);
            if(name == null) {
               zw stack = zw.a(block);
               if(stack != null) {
                  name = (new zx(stack, 1, block.c(s))).q();
               } else {
                  name = block.f();
               }
               blockNameCache.put(s, name);
            }

            return profile.isBlockEnabled(name)?block:afi.a;
         }
      }
   }

   static {
      minecraft = ave.A();
   }
}
