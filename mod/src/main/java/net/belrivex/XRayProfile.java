package net.belrivex;

import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class XRayProfile {

	//Blocks that stay hidden in a profile whose defaultValue is true
	private static final Set<String> defaultBlocks = ImmutableSet.of("Stone", "Granite", "Diorite", "Andesite", "Grass", "Grass Block", "Dirt",
			"Coarse Dirt", "Podzol", "Bedrock", "Sand", "Red Sand", "Gravel", "Netherrack",
			"Soul Sand", "Snow", "Vines", "Ice", "Dead Shrub", "Dead Bush", "Fern", "Dandelion", "Poppy", "Blue Orchid", "Allium", "Azure Bluet",
			"Red Tulip", "Orange Tulip", "White Tulip", "Pink Tulip", "Oxeye Daisy", "Sunflower", "Lilac", "Double Tallgrass", "Large Fern",
			"Rose Bush", "Peony", "Hardened Clay", "Light Gray Stained Clay", "Brown Stained Clay", "Orange Stained Clay", "White Stained Clay",
			"Red Stained Clay", "Yellow Stained Clay", "Oak Wood", "Oak Leaves", "Oak Sapling", "Spruce Wood", "Spruce Leaves", "Spruce Sapling",
			"Birch Wood", "Birch Leaves", "Birch Sapling", "Jungle Wood", "Jungle Leaves", "Jungle Sapling", "Acacia Wood", "Acacia Leaves",
			"Acacia Sapling", "Dark Oak Wood", "Dark Oak Leaves", "Dark Oak Sapling");

	private boolean defaultValue; //True means that a block without an entry in "blocks" is enabled unless it is in defaultBlocks.
	ConcurrentHashMap<String, Boolean> blocks;

	private transient String cachedName; //Profile name, looked up from the config on first use

	private XRayProfile() {}

	XRayProfile(boolean defaultValue) {
		this();
		this.defaultValue = defaultValue;
		this.blocks = new ConcurrentHashMap<>(32);
	}

	/**
	 * Only the listed blocks are enabled. Every other block is disabled.
	 */
	private XRayProfile(Collection<String> visibleBlocks) {
		this.defaultValue = false;
		this.blocks = new ConcurrentHashMap<>(visibleBlocks.size());
		for (String block : visibleBlocks) {
			blocks.put(block, true);
		}
	}

	XRayProfile(String... visibleBlocks) {
		this(Arrays.asList(visibleBlocks));
	}

	public final String getName() {
		// The name is looked up once and kept, so it is not refreshed if the profile is stored
		// under another key later. Throws NoSuchElementException if this profile is not in the
		// config.
		if (cachedName == null) {
			cachedName = XRayConfig.instance.getProfileName(this);
		}
		return cachedName;
	}

	public final boolean isBlockEnabled(String blockName) {
		// An explicit entry always wins over the default. A null name throws, because
		// ConcurrentHashMap rejects null keys.
		Boolean enabled = blocks.get(blockName);
		if (enabled == null) {
			return isEnabledByDefault(blockName);
		} else {
			return enabled;
		}
	}

	/** Other versions' XRay classes pass a block key beside the name; the name decides here. */
	public final boolean isVisible(String key, String blockName) {
		return isBlockEnabled(blockName);
	}

	final boolean isEnabledByDefault(String blockName) {
		// When defaultValue is false, every block without an entry is disabled.
		return defaultValue ? !defaultBlocks.contains(blockName) : false;
	}

	final void setBlock(String blockName, boolean value) {
		blocks.put(blockName, value);
	}

	@Override
	public String toString() {
		return getName();
	}

}
