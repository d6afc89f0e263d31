/*
 * Adds and removes named key bindings in an object that keeps them in a public array, using
 * reflection because the binding class is only found at run time. The constructor picks the
 * owner's largest public array field, takes its element type as the binding class and finds a
 * static List field in that class. Each added binding is tracked in a local list and a name map
 * and appended to the owner's array. Removal undoes all of these and also takes the binding out of
 * the static list. Both changes set XRayMod.dirty.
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

public final class KeyBindingManager {

    private final List<Object> keyBindings = new ArrayList<>();
    private final Map<String, Object> keyBindingsByName = new HashMap<>();

    private final java.lang.Class<?> keyBindingClass;
    private final Object owner;
    private Field arrayField;
    private List<?> keyBindingList;

    public KeyBindingManager(final Object owner)
    {
        this.owner = owner;

        try {
            for (final Field field : owner.getClass().getFields())
            {
                if (!field.getType().isArray())
                {
                    continue;
                }

                // The largest array wins; on equal lengths the field seen first is kept, and a
                // null array makes the length check throw.
                if (this.arrayField == null)
                {
                    this.arrayField = field;
                }
                else if (((Object[]) this.arrayField.get(owner)).length < ((Object[]) field.get(owner)).length)
                {
                    this.arrayField = field;
                }
            }
        }
        catch (final Exception e)
        {
            throw new RuntimeException("exception locating keybinding array", e);
        }

        if (this.arrayField == null)
        {
            throw new RuntimeException("keybinding array field not found");
        }

        this.keyBindingClass = this.arrayField.getType().getComponentType();

        try
        {
            for (final Field field : this.keyBindingClass.getDeclaredFields())
            {
                if (!Modifier.isStatic(field.getModifiers()))
                {
                    continue;
                }

                // Matches a field whose declared type directly lists List among its interfaces,
                // such as ArrayList; if several match, the last one visited is kept.
                if (ArrayUtils.contains(field.getType().getInterfaces(), List.class))
                {
                    if (!field.isAccessible())
                    {
                        // Needed to read a non-public static field.
                        field.setAccessible(true);
                    }
                    this.keyBindingList = (List<?>) field.get(null);
                }
            }
        }
        catch (final Exception e)
        {
            throw new RuntimeException("exception locating keybinding list", e);
        }
    }

    public Collection<?> getKeyBindings()
    {
        return this.keyBindings;
    }

    public void addKeyBinding(final String name)
    {
        // default key code of the binding, 0 for none
        int key = 0;

        // Names compare case-insensitively here, so "xray" also gets the XRay key code; any other
        // name keeps 0.
        if (name.equalsIgnoreCase("XRay GUI"))
        {
            key = 36;
        }
        else if (name.equalsIgnoreCase("XRay"))
        {
            key = 45;
        }
        else if (name.equalsIgnoreCase("Cave Finder"))
        {
            key = 46;
        }
        else if (name.equalsIgnoreCase("Fullbright"))
        {
            key = 38;
        }

        // The map lookup is case-sensitive, so names that differ only in case become separate
        // bindings; an exact repeat is ignored.
        if (this.keyBindingsByName.containsKey(name))
        {
            return;
        }

        try
        {
            Object keyBinding;
            try
            {
                // try the constructor that takes a category
                final Constructor<?> constructor = this.keyBindingClass.getConstructor(String.class, int.class, String.class);
                keyBinding = constructor.newInstance(name, key, "XRay");
            }
            catch (final NoSuchMethodException e)
            {
                // Used when the binding class has no (String, int, String) constructor; the
                // category argument is then dropped.
                final Constructor<?> constructor = this.keyBindingClass.getConstructor(String.class, int.class);
                keyBinding = constructor.newInstance(name, key);
            }

            this.keyBindings.add(keyBinding);
            this.keyBindingsByName.put(name, keyBinding);

            final Object[] array = (Object[]) this.arrayField.get(this.owner);
            // ArrayUtils.add returns a new array one element longer with the binding last, so the
            // field must be set again for the owner to see it.
            this.arrayField.set(this.owner, ArrayUtils.add(array, keyBinding));

            XRayMod.dirty = true;
        }
        catch (final Exception e)
        {
            throw new RuntimeException("exception adding keybinding", e);
        }
    }

    // Removes the key binding of each of the names.
    public void removeKeyBindings(final Collection<String> names)
    {
        for (final String name : names)
        {
            removeKeyBinding(name);
        }
    }

    public void removeKeyBinding(final String name)
    {
        // Unknown names return without change, so removeKeyBindings skips them.
        final Object keyBinding = this.keyBindingsByName.get(name);

        if (keyBinding == null)
        {
            return;
        }

        // If the binding's mode is active (XRay for the current profile name, Fullbright or Fly),
        // XRayMod.activate is called with the name before the binding is dropped.
        if (XRayCore.renderXRay && name.equals(XRayMod.profile.getName()))
        {
            XRayMod.activate(name);
        }

        // Fullbright and Fly are compared case-sensitively, unlike the default-key names in
        // addKeyBinding.
        if (XRayCore.fullBright && name.equals("Fullbright"))
        {
            XRayMod.activate(name);
        }

        if (XRayCore.fly && name.equals("Fly"))
        {
            XRayMod.activate(name);
        }

        try
        {
            this.keyBindings.remove(keyBinding);
            this.keyBindingsByName.remove(name);

            final Object[] array = (Object[]) this.arrayField.get(this.owner);
            // removeElement returns a new array without the first occurrence of the binding, which
            // is written back to the field.
            this.arrayField.set(this.owner, ArrayUtils.removeElement(array, keyBinding));

            this.keyBindingList.remove(keyBinding);

            XRayMod.dirty = true;
        }
        catch (final Exception e)
        {
            throw new RuntimeException("exception removing keybinding", e);
        }
    }
}
