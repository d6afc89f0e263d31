/*
 * Keeps a set of named keybinding objects in sync with two outside structures found by reflection:
 * the largest public array field on a target object, and a static collection declared on the
 * keybinding class itself. The constructor locates both. addKeybinding builds a binding
 * reflectively and appends it to the tracked list, the name map and the target array.
 * removeKeybinding undoes those steps and also drops the binding from the static collection, and
 * every change that goes through sets XRayMod.dirty.
 */
package net.belrivex;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public final class KeybindingRegistry<T> {
    /**
     * The list and the map hold the same bindings; the map is keyed by the exact name given, so
     * lookups and the duplicate check are case-sensitive.
     */
    private final List<T>            keybindings       = new ArrayList<>();
    private final Map<String, T>     keybindingsByName = new HashMap<>();
    private final Class<T>           keybindingClass;
    private final Object             target;
    /**
     * Arrays cannot grow, so the target's array in this field is replaced with a new copy on every
     * add or remove, which needs the field to be writable.
     */
    private       Field              keybindingArrayField;
    private       Collection<?>      keybindingCollection;

    public KeybindingRegistry(Class<T> keybindingClass, Object target)
    {
        this.keybindingClass = keybindingClass;
        this.target = target;

        try {
            // the largest public array field on the target holds the keybindings
            for (Field field : target.getClass().getFields())
            {
                if (field.getType().isArray())
                {
                    // Ties keep the field seen first, because the length comparison below is
                    // strict.
                    if (keybindingArrayField == null)
                    {
                        keybindingArrayField = field;
                    }
                    else
                    {
                        Object current  = keybindingArrayField.get(target);
                        Object keybinds = field.get(target);
                        // The arrays are read from the target each time, so the choice rests on
                        // their lengths at construction.
                        if (((Object[]) keybinds).length > ((Object[]) current).length)
                        {
                            keybindingArrayField = field;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("exception locating keybinding array", e);
        }

        if (this.keybindingArrayField == null)
        {
            throw new RuntimeException("keybinding array field not found");
        }
        else
        {
            try {
                for (Field field : keybindingClass.getDeclaredFields())
                {
                    // getInterfaces lists only interfaces the field's type declares directly, so a
                    // type reaching Collection only through a superclass or deeper interface is
                    // not matched; if several fields match, the last one in getDeclaredFields
                    // order wins, and if none does the collection stays null.
                    if (Modifier.isStatic(field.getModifiers()) && ArrayUtils.contains(field.getType().getInterfaces(), Collection.class))
                    {
                        // Static fields may be private, so access is opened first; get(null) works
                        // because the field is static.
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        this.keybindingCollection = (Collection<?>) field.get(null);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("exception locating keybinding list", e);
            }
        }
    }

    public Collection<T> getKeybindings()
    {
        return this.keybindings;
    }

    public void addKeybinding(String name)
    {
        // Names not listed below get 0; this match ignores case, while the duplicate check further
        // down does not.
        int keyId;

        // default key codes
        if (name.equalsIgnoreCase("XRay GUI"))
        {
            keyId = 36;
        }
        else if (name.equalsIgnoreCase("XRay"))
        {
            keyId = 45;
        }
        else if (name.equalsIgnoreCase("Cave Finder"))
        {
            keyId = 46;
        }
        else if (name.equalsIgnoreCase("Fullbright"))
        {
            keyId = 38;
        }
        else
        {
            keyId = 0;
        }

        // A name already registered is ignored, so repeated calls leave a single binding.
        if (!this.keybindingsByName.containsKey(name))
        {
            try {
                T keybinding;
                try
                {
                    // Prefers a (name, key, category) constructor with the category fixed to XRay
                    // and falls back to (name, key) only when that signature is missing; any other
                    // reflective failure goes to the outer catch.
                    Constructor<? extends T> constructor = keybindingClass.getConstructor(String.class, int.class, String.class);
                    keybinding = constructor.newInstance(name, keyId, "XRay");
                } catch (NoSuchMethodException e) {
                    Constructor<? extends T> constructor = keybindingClass.getConstructor(String.class, int.class);
                    keybinding = constructor.newInstance(name, keyId);
                }
                
                this.keybindings.add(keybinding);
                this.keybindingsByName.put(name, keybinding);
                // ArrayUtils.add returns a new array one longer with the binding at the end, which
                // is written back to the target field.
                this.keybindingArrayField.set(this.target, ArrayUtils.add((Object[]) this.keybindingArrayField.get(this.target), keybinding));
                XRayMod.dirty = true;
            } catch (Exception e) {
                throw new RuntimeException("exception adding keybinding", e);
            }
        }
    }

    public void removeKeybindings(Collection<String> names)
    {
        for (String name : names)
        {
            this.removeKeybinding(name);
        }
    }

    public void removeKeybinding(String name)
    {
        // Unknown names do nothing.
        T keybinding = this.keybindingsByName.get(name);

        if (keybinding != null)
        {
            // activate toggles, so replaying it here switches off the feature that is currently on
            // for this name before its key is removed.
            if (XRayMod.renderXRay && name.equals(XRayMod.profile.getName()))
            {
                XRayMod.activate(name);
            }

            if (XRayMod.fullBright && name.equals("Fullbright"))
            {
                XRayMod.activate(name);
            }

            if (XRayMod.fly && name.equals("Fly"))
            {
                XRayMod.activate(name);
            }

            try {
                this.keybindings.remove(keybinding);
                this.keybindingsByName.remove(name);
                // removeElement returns a copy without the first occurrence of the binding.
                this.keybindingArrayField.set(this.target, ArrayUtils.removeElement((Object[]) this.keybindingArrayField.get(this.target), keybinding));
                this.keybindingCollection.remove(keybinding);
                XRayMod.dirty = true;
            } catch (Exception e) {
                throw new RuntimeException("exception removing keybinding", e);
            }
        }
    }
}
