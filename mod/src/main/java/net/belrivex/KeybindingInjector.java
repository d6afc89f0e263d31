/*
 * Adds and removes named key bindings on a host options object entirely through reflection. The
 * constructor takes the options object's longest public array field as the binding array, its
 * element type as the binding class, a static List field on that class and its first non-static,
 * non-final int field as the key code. addBinding builds a binding, applies any saved key code,
 * records it in three local collections and appends it to the options array. removeBinding undoes
 * those steps and also drops the binding from the static list.
 */
package net.belrivex;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple keybinding injection.
 * Uses ridiculous amounts of reflection.
 */
public final class KeybindingInjector {

	/**
	 * Kept as exact inverses of each other; the list holds the same bindings in the order they
	 * were added.
	 */
	private final Map<String, Object> bindingsByName = new HashMap<>();
	private final Map<Object, String> namesByBinding = new HashMap<>();
	private final List<Object> bindings = new ArrayList<>();
	
	private final Class<?> bindingClass;
	private final Object options;
	
	private Field bindingArrayField;
	private Field keyCodeField;
	/**
	 * The loop that fills this has no break, so if several static List fields exist the last one
	 * in declared order is kept.
	 */
	private List<?> bindingList;
	
	/**
	 * Names not listed here are created with key code 0.
	 */
	private Map<String, Integer> defaultKeys = new HashMap<>();
	
	public KeybindingInjector(Object gamesettings) {
		// default key codes (LWJGL): X, C, L, J
		defaultKeys.put("XRay", 45);
		defaultKeys.put("Cave Finder", 46);
		defaultKeys.put("Fullbright", 38);
		defaultKeys.put("XRay GUI", 36);
		
		options = gamesettings;
		
		try {
			// select the biggest public array field as the keybinding array
			for (Field field : options.getClass().getFields()) {
				if (field.getType().isArray()) {
					if(bindingArrayField == null) {
						bindingArrayField = field;
					} else {
						// Only a strictly longer array replaces the current choice, so on equal
						// lengths the earlier field in getFields order wins.
						if(((Object[])bindingArrayField.get(options)).length < ((Object[])field.get(options)).length) {
							bindingArrayField = field;
						}
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("exception locating keybinding array", e);
		}
		if (bindingArrayField == null) {
			throw new RuntimeException("keybinding array field not found");
		}
		// Every later reflective lookup and constructor call goes through this element type.
		bindingClass = bindingArrayField.getType().getComponentType();

		try {
			// locate list of bindings
			for (Field field : bindingClass.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType().equals(List.class)) {
					// initialize
					field.setAccessible(true);
					bindingList = (List<?>) field.get(null);
				}
			}

			// locate integer keycode
			for (Field field : bindingClass.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType().equals(int.class)) {
					// initialize
					keyCodeField = field;
					keyCodeField.setAccessible(true);
					break;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("exception locating keybinding fields", e);
		}
	}
	
	// getters
	
	public final Collection<?> getBindings() {
		return bindings;
	}
	
	/**
	 * Returns 0 whenever the reflective read fails, for example when the argument is not an
	 * instance of the binding class.
	 */
	public final int getKeyCode(Object binding) {
		try {
			return (int) keyCodeField.get(binding);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			return 0;
		}
	}
	
	/**
	 * Returns null for any object not added through addBinding or already removed.
	 */
	public final String getName(Object binding) {
		return namesByBinding.get(binding);
	}
	
	// add
	
	public final void addBindings(Collection<String> keybindings) {
		for (String name : keybindings) {
			addBinding(name);
		}
	}
	
	public final void addBinding(String name) {
		// Duplicate names are ignored, so adding the same list twice creates each binding once.
		if (bindingsByName.containsKey(name)) {
			return;
		}
		
		try {
			Object binding;
			// For example "XRay" gets 45, while "Fly" falls back to 0.
			int defKey = defaultKeys.containsKey(name) ? defaultKeys.get(name) : 0;
			// The three-argument constructor is tried first with the category "XRay"; only when it
			// does not exist is the two-argument form used.
			try {
				// constructor with category
				binding = bindingClass.getConstructor(String.class, int.class, String.class)
						.newInstance(name, defKey, "XRay");
			} catch (NoSuchMethodException e) {
				// constructor without category
				binding = bindingClass.getConstructor(String.class, int.class).newInstance(name, defKey);
			}
			
			// load keybinding from config
			int keyCode = XRayConfig.instance.getKeybinding(name);
			// A stored value of 0 means no saved key, so the default passed to the constructor
			// stays.
			if (keyCode != 0) {
				keyCodeField.set(binding, keyCode);
			}
			
			bindings.add(binding);
			bindingsByName.put(name, binding);
			namesByBinding.put(binding, name);
			
			// inject to options array
			Object[] oldArray = (Object[]) bindingArrayField.get(options);
			// copyOf keeps the runtime element type of the old array, so assigning it back to the
			// typed field succeeds; e.g. 40 entries become 41 with the new binding at index 40.
			Object[] newArray = java.util.Arrays.copyOf(oldArray, oldArray.length + 1);
			newArray[oldArray.length] = binding;
			bindingArrayField.set(options, newArray);
			
			// flag the keybinding change
			XRayModule.keybindingsChanged = true;
		} catch (Exception e) {
			throw new RuntimeException("exception adding keybinding", e);
		}
	}
	
	// remove
	
	public final void removeBindings(Collection<String> keybindings) {
		for (String name : keybindings) {
			removeBinding(name);
		}
	}
	
	public final void removeBinding(String name) {
		// look up binding by name
		Object binding = bindingsByName.get(name);
		// Names never added, or already removed, are a no-op.
		if (binding == null) {
			return;
		}
		
		// de-activate on remove
		if (XRayModule.renderXRay && name.equals(XRayModule.currentProfile.getName())) {
			XRayModule.onKeyAction(name);
		}
		if (XRayModule.fullBright && name.equals("Fullbright")) {
			XRayModule.onKeyAction(name);
		}
		
		try {
			// remove from bindings list
			bindings.remove(binding);
			
			// remove from internal maps
			bindingsByName.remove(name);
			namesByBinding.remove(binding);
			
			// remove from options array
			Object[] oldArray = (Object[]) bindingArrayField.get(options);
			// indexOf compares with equals, and -1 means the array no longer holds the binding, in
			// which case the array is left unchanged.
			int index = Arrays.asList(oldArray).indexOf(binding);
			
			if (index != -1) {
				// For length 5 and index 2, entries 0 to 1 are copied, then entries 3 to 4 land at
				// 2 to 3 in the new length-4 array.
				Object newArray = Array.newInstance(oldArray.getClass().getComponentType(), oldArray.length - 1);
				System.arraycopy(oldArray, 0, newArray, 0, index);
				// When the removed entry is last, nothing follows it, so the second copy is
				// skipped.
				if (index < oldArray.length - 1) {
					System.arraycopy(oldArray, index + 1, newArray, index, oldArray.length - index - 1);
				}
				bindingArrayField.set(options, newArray);
			}
			
			// remove from keybindings list
			bindingList.remove(binding);
		} catch (Exception e) {
			throw new RuntimeException("exception removing keybinding", e);
		}
	}
}
