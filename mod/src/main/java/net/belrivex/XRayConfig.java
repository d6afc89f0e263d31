/*
 * Holds the mod's settings in one static instance, loaded through XRayConfigLoader when the class
 * is first used: feature toggles, named block profiles kept in insertion order, and a template for
 * the coordinates overlay. The setters for xray, survival fly and profiles keep XRayMod's
 * keybinding registry in step, adding or removing keybindings named after the feature or profile.
 * The overlay template is parsed on demand into per-line segment arrays, which are cached until
 * setCoordinates replaces the text.
 */
package net.belrivex;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class XRayConfig {

	public static XRayConfig instance = XRayConfigLoader.getInstance().load();

	private boolean xrayEnabled, coordsEnabled, survivalFly, useJumpForFly;
	private LinkedHashMap<String, XRayProfile> profiles;
	private String coordinates;

	/**
	 * Cache built by getCoordinateSegments; setCoordinates resets it to null so the next call
	 * reparses.
	 */
	private transient String[][] parsedCoordinates;

	private XRayConfig() {}

	/**
	 * Builds the defaults; the byte parameter only sets this apart from the private no-argument
	 * constructor. "XRay" hides the blocks in XRayProfile's default list, while "Cave Finder"
	 * shows only its four named blocks.
	 */
	XRayConfig(byte b) {
		this();
		xrayEnabled = true;
		coordsEnabled = true;
		survivalFly = false;
		profiles = new LinkedHashMap<>();
		profiles.put("XRay", new XRayProfile(true));
		profiles.put("Cave Finder", new XRayProfile("Stone", "Lava", "Netherrack", "Torch"));
		coordinates = "$d{FPS}\n"
				+ "$aXYZ: {X} / {Y} / {Z}\n"
				+ "$c{Fly}";
	}

	public final void setXrayEnabled(boolean value) {
		xrayEnabled = value;
		if (xrayEnabled) {
			// Fullbright and one keybinding per profile name are added or removed together.
			XRayMod.instance.keybindingRegistry.addKeybinding("Fullbright");
			for (String name : profiles.keySet()) {
				XRayMod.instance.keybindingRegistry.addKeybinding(name);
			}
		} else {
			XRayMod.instance.keybindingRegistry.removeKeybinding("Fullbright");
			XRayMod.instance.keybindingRegistry.removeKeybindings(profiles.keySet());
		}
	}

	public final boolean getXrayEnabled() { return xrayEnabled; }

	public final void setCoordsEnabled(boolean value) { coordsEnabled = value; }

	public final boolean getCoordsEnabled() { return coordsEnabled; }

	public final void setSurvivalFly(boolean value) {
		survivalFly = value;
		// The Fly keybinding exists only while survival fly is on and jump is not used for flying;
		// survivalFly true with useJumpForFly true removes it.
		if (survivalFly && !useJumpForFly) {
			XRayMod.instance.keybindingRegistry.addKeybinding("Fly");
		} else {
			XRayMod.instance.keybindingRegistry.removeKeybinding("Fly");
		}
	}

	public final boolean getSurvivalFly() { return survivalFly; }

	public final void setUseJumpForFly(boolean value) {
		useJumpForFly = value;
		XRayCore.fly = value;
		// Re-applies the current survival fly value so the Fly keybinding follows the new jump
		// mode.
		setSurvivalFly(survivalFly);
	}

	public final boolean getUseJumpForFly() { return useJumpForFly; }

	public final XRayProfile getProfile(String name) { return profiles.get(name); }

	public final String getProfileName(XRayProfile profile) {
		for (Map.Entry<String, XRayProfile> entry : profiles.entrySet()) {
			// Linear search over the map values; a profile not held in the map ends in
			// NoSuchElementException.
			if (entry.getValue().equals(profile)) {
				return entry.getKey();
			}
		}
		throw new NoSuchElementException();
	}

	public final Collection<XRayProfile> getProfiles() {
		return Collections.unmodifiableCollection(profiles.values());
	}

	public final XRayProfile addProfile(String name, boolean defaultValue) {
		XRayProfile profile = new XRayProfile(defaultValue);
		// Putting an existing name replaces that profile in place, keeping its position in the
		// order.
		profiles.put(name, profile);
		XRayMod.instance.keybindingRegistry.addKeybinding(name);
		return profile;
	}

	public final void removeProfile(XRayProfile profile) {
		// Removes by the name from getName, which is cached on its first call.
		profiles.remove(profile.getName());
		XRayMod.instance.keybindingRegistry.removeKeybinding(profile.getName());
	}

	public final String getCoordinates() { return coordinates; }

	public final void setCoordinates(String coords) {
		coordinates = coords;
		parsedCoordinates = null;
	}

	public final String[][] getCoordinateSegments() {
		if (parsedCoordinates == null) {
			// String.split drops trailing empty strings, so blank lines at the end of the template
			// give no rows.
			String[] lines = coordinates.split("\\r?\\n");
			parsedCoordinates = new String[lines.length][];
			for (int i = 0; i < lines.length; i++) {
				// Turn $x into formatting codes, unescape $$, trim trailing whitespace and split around {placeholders}
				parsedCoordinates[i] = lines[i].replaceAll("(?<!\\$)\\$([0-9a-fklmnor])", "\u00a7$1").replace(
						"$$", "$").replaceAll("\\s+$", "").split("((?<=\\})|(?=\\{))");
				// The default line "$aXYZ: {X} / {Y} / {Z}" yields "§aXYZ: ", "{x}", " / ", "{y}",
				// " / ", "{z}". Only placeholder tokens are lowercased, so "{X}" and "{x}" match
				// alike.
				for (int j = 0; j < parsedCoordinates[i].length; j++) {
					if (parsedCoordinates[i][j].startsWith("{") && parsedCoordinates[i][j].endsWith("}")) {
						parsedCoordinates[i][j] = parsedCoordinates[i][j].toLowerCase();
					}
				}
			}
		}
		return parsedCoordinates;
	}

	/**
	 * Saves the static instance, not the object the call is made on.
	 */
	static void save() { XRayConfigLoader.getInstance().save(instance); }

	// Called by other versions' classes (XRayModule, ConfigWindow, KeybindingInjector, XRay19...),
	// which nothing in this version starts. None of this is kept in the file.
	private transient boolean hideBranding, useAlternativeFly;
	private transient Map<String, String> localization = new LinkedHashMap<>();

	public final boolean getHideBranding() { return hideBranding; }

	public final void setHideBranding(boolean value) { hideBranding = value; }

	public final boolean getUseAlternativeFly() { return useAlternativeFly; }

	public final void setUseAlternativeFly(boolean value) { useAlternativeFly = value; }

	public final void addDefaultLocalization(String key, String name) { localization.putIfAbsent(key, name); }

	public final Collection<String> getLocalizationKeys() { return localization.keySet(); }

	public final String getLocalization(String key) { return localization.get(key); }

	public final void clearLocalization() { localization.clear(); }

	/** This version keeps no key codes: 0, nothing saved. */
	public final int getKeybinding(String name) { return 0; }

	public final void updateKeybindings() { }

	/** Every change is saved at once, so nothing is ever waiting. */
	static boolean needsSave() { return false; }

}
