/*
 * Keeps one process-wide configuration: the x-ray, fly, coordinates and auto-fly switches, plus
 * named profiles that decide which blocks are visible. It loads from config/XRay.json when the
 * class initialises, or builds defaults when that file is missing or empty. The x-ray and fly
 * setters push their state into GameClient modules through applySettings. Profile and block
 * changes call requestSync, which raises syncPending and wakes threads waiting on the instance's
 * monitor. The static block starts a low-priority ConfigSyncTask thread and then requests a sync
 * once; clearSyncPending lowers the flag again.
 */
package net.belrivex;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

public class XRayConfig
{
    // Blocks hidden by default in profiles that otherwise show everything
    static final Set<String> commonBlocks;
    /**
     * One codec instance with a custom adapter for CoordinatesFormat and pretty printing, so every
     * use of it handles that type the same way.
     */
    static final JsonCodec gson;
    static final File configFile;
    /**
     * Volatile so a value written under the instance lock is visible to a thread that reads it
     * without taking that lock.
     */
    static volatile boolean syncPending;
    public static XRayConfig instance;
    /**
     * Backed by a ConcurrentSkipListMap, so threads can add and iterate without extra locking, and
     * names come back in String order.
     */
    public static Set<String> changedBlocks;
    private boolean xrayEnabled;
    private boolean coordsEnabled;
    private boolean flyEnabled;
    private boolean autoEnableFly;
    /**
     * A LinkedHashMap keeps insertion order, so profile names are listed and their modules toggled
     * in the order they were added or read.
     */
    private LinkedHashMap<String, Profile> profiles;
    private CoordinatesFormat coordinates;
    
    static {
        commonBlocks = new HashSet<String>(Arrays.asList("Stone", "Granite", "Diorite", "Andesite", "Grass", "Grass Block", "Dirt", "Coarse Dirt", "Podzol", "Bedrock", "Sand", "Red Sand", "Gravel", "Netherrack", "Soul Sand", "Snow", "Vines", "Ice", "Dead Shrub", "Dead Bush", "Fern", "Dandelion", "Poppy", "Blue Orchid", "Allium", "Azure Bluet", "Red Tulip", "Orange Tulip", "White Tulip", "Pink Tulip", "Oxeye Daisy", "Sunflower", "Lilac", "Double Tallgrass", "Large Fern", "Rose Bush", "Peony", "Hardened Clay", "Light Gray Stained Clay", "Brown Stained Clay", "Orange Stained Clay", "White Stained Clay", "Red Stained Clay", "Yellow Stained Clay", "Oak Wood", "Oak Leaves", "Oak Sapling", "Spruce Wood", "Spruce Leaves", "Spruce Sapling", "Birch Wood", "Birch Leaves", "Birch Sapling", "Jungle Wood", "Jungle Leaves", "Jungle Sapling", "Acacia Wood", "Acacia Leaves", "Acacia Sapling", "Dark Oak Wood", "Dark Oak Leaves", "Dark Oak Sapling"));
        gson = new JsonCodecBuilder().registerTypeAdapter(CoordinatesFormat.class, new CoordinatesFormatAdapter()).prettyPrinting().create();
        configFile = new File("config", "XRay.json");
        XRayConfig.changedBlocks = Collections.newSetFromMap(new ConcurrentSkipListMap<String, Boolean>());
        // An empty file would make fromJson yield null, and requestSync below locks on instance, so
        // it gets the defaults like a missing one.
        if (XRayConfig.configFile.isFile() && XRayConfig.configFile.length() > 0) {
            try {
                // This try/finally closes the reader by hand, as try-with-resources would; a
                // failure during close is attached as suppressed to the read error instead of
                // replacing it.
                final Reader reader = FileIo.reader(XRayConfig.configFile, FileIo.charset);
                Throwable t = null;
                try {
                    XRayConfig.instance = XRayConfig.gson.fromJson(reader, XRayConfig.class);
                }
                catch (Throwable t2) {
                    t = t2;
                    throw t2;
                }
                finally {
                    if (t != null) {
                        try {
                            reader.close();
                        }
                        catch (Throwable t3) {
                            t.addSuppressed(t3);
                        }
                    }
                    else {
                        reader.close();
                    }
                }
            }
            catch (IOException e) {
                // Thrown from a static initialiser, this reaches callers as
                // ExceptionInInitializerError, and the class cannot be used afterwards.
                throw new RuntimeException("error reading config", e);
            }
        }
        else {
            ConsoleLogger.log("creating default configuration @ " + XRayConfig.configFile.getAbsolutePath());
            (XRayConfig.instance = new XRayConfig()).flyEnabled = true;
            XRayConfig.instance.xrayEnabled = true;
            XRayConfig.instance.coordsEnabled = true;
            XRayConfig.instance.autoEnableFly = true;
            XRayConfig.instance.coordinates = new CoordinatesFormat("$d{FPS}", "$aXYZ: {X} / {Y} / {Z}", "$c{Fly}");
            (XRayConfig.instance.profiles = new LinkedHashMap<String, Profile>()).put("XRay", new Profile());
            XRayConfig.instance.profiles.put("Cave Finder", new Profile(Arrays.asList("Stone", "Lava", "Netherrack", "Torch")));
        }
        final Thread syncThread;
        (syncThread = new Thread(new ConfigSyncTask(), "XRayConfigSyncThread")).setPriority(3);
        syncThread.start();
        requestSync();
    }
    
    /**
     * notifyAll must be called while holding the monitor it signals, otherwise it throws
     * IllegalMonitorStateException; that is why this method locks on instance, which must be
     * non-null here.
     */
    static void requestSync() {
        synchronized (XRayConfig.instance) {
            XRayConfig.syncPending = true;
            XRayConfig.instance.notifyAll();
        }
    }
    
    private XRayConfig() {
    }
    
    /**
     * When x-ray is on, this enables Fullbright and one module per profile name. When fly is off,
     * it also resets flySpeed to 1.0 before disabling the three fly modules.
     */
    protected final void applySettings() {
        if (this.xrayEnabled) {
            GameClient.instance.modules.enable("Fullbright");
            GameClient.instance.modules.enable(this.profiles.keySet());
        }
        else {
            GameClient.instance.modules.disable("Fullbright");
            GameClient.instance.modules.disable(this.profiles.keySet());
        }
        if (this.flyEnabled) {
            GameClient.instance.modules.enable("Fly");
            GameClient.instance.modules.enable("Fly Speed +");
            GameClient.instance.modules.enable("Fly Speed -");
        }
        else {
            GameClient.flySpeed = 1.0f;
            GameClient.instance.modules.disable("Fly");
            GameClient.instance.modules.disable("Fly Speed +");
            GameClient.instance.modules.disable("Fly Speed -");
        }
    }
    
    public final boolean getXrayEnabled() {
        return this.xrayEnabled;
    }
    
    public final void setXrayEnabled(final boolean enabled) {
        // Acts only on a real change, so calling it again with the same value does not toggle
        // modules again.
        if (this.xrayEnabled != enabled) {
            this.xrayEnabled = enabled;
            this.applySettings();
        }
    }
    
    public final boolean getFlyEnabled() {
        return this.flyEnabled;
    }
    
    public final void setFlyEnabled(final boolean enabled) {
        if (this.flyEnabled != enabled) {
            this.flyEnabled = enabled;
            this.applySettings();
        }
    }
    
    public final boolean getCoordsEnabled() {
        return this.coordsEnabled;
    }
    
    /**
     * Only stores the value; no module is changed and no sync is requested.
     */
    public final void setCoordsEnabled(final boolean enabled) {
        this.coordsEnabled = enabled;
    }
    
    public final boolean getAutoEnableFly() {
        return this.autoEnableFly;
    }
    
    public final void setAutoEnableFly(final boolean enabled) {
        this.autoEnableFly = enabled;
    }
    
    public final CoordinatesFormat getCoordinates() {
        return this.coordinates;
    }
    
    public final Profile getProfile(final String name) {
        return this.profiles.get(name);
    }
    
    /**
     * Returns the map's live key view, not a copy.
     */
    public final Set<String> getProfileNames() {
        return this.profiles.keySet();
    }
    
    public final boolean hasProfile(final String name) {
        return this.profiles.containsKey(name);
    }
    
    /**
     * put replaces any profile that has the same name, so that profile's stored block flags are
     * lost.
     */
    public final void addProfile(final String name, final boolean defaultValue) {
        this.profiles.put(name, new Profile(defaultValue));
        GameClient.instance.modules.enable(name);
        requestSync();
    }
    
    public final void removeProfile(final String name) {
        this.profiles.remove(name);
        GameClient.instance.modules.disable(name);
        requestSync();
    }
    
    static boolean clearSyncPending() {
        return XRayConfig.syncPending = false;
    }
    
    /**
     * Keeps per-block visibility flags, plus a fallback for blocks that have no flag yet.
     */
    public static class Profile
    {
        private final boolean defaultValue;
        private final BlockFlagMap blocks;
        
        Profile() {
            this.blocks = new BlockFlagMap();
            this.defaultValue = true;
        }
        
        Profile(final boolean startValue) {
            this.blocks = new BlockFlagMap();
            this.defaultValue = startValue;
        }
        
        Profile(final Collection<String> startValues) {
            this.blocks = new BlockFlagMap();
            this.defaultValue = false;
            for (final String name : startValues) {
                this.blocks.put(name, Boolean.TRUE);
            }
        }
        
        /**
         * Looks up a flag for a block that has none yet. For example, with defaultValue true,
         * "Stone" is in commonBlocks and gives false, while a name not in that set gives true;
         * with defaultValue false, the answer is always false. If trackNew is set, the computed
         * value is stored and a sync is requested, so later lookups hit the map.
         */
        public final boolean isBlockVisible(final String name, final boolean trackNew) {
            Boolean state;
            if ((state = (Boolean)this.blocks.get(name)) == null) {
                state = (this.defaultValue ? (!XRayConfig.commonBlocks.contains(name)) : false);
                if (trackNew) {
                    this.blocks.put(name, state);
                    XRayConfig.requestSync();
                }
            }
            return state;
        }
        
        /**
         * Overwrites any stored flag and requests a sync even when the value does not change.
         */
        final void setBlockVisible(final String name, final boolean state) {
            this.blocks.put(name, state);
            XRayConfig.requestSync();
        }
    }
}
