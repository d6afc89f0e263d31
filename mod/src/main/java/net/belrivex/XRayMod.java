/*
 * Base class for the version-specific mod. A static initializer loads and instantiates the
 * subclass matching the mapped version, and the static entry points tick and gui forward to it.
 * activate turns a key's name into flag changes shared through XRayCore. renderCoordinates expands
 * the configured coordinate template line by line, leaving the drawing and any custom tokens to
 * the subclass.
 */
package net.belrivex;

import java.text.DecimalFormat;

import javax.swing.SwingUtilities;

import net.belrivex.loader.XRayTweaker;

public abstract class XRayMod<KeybindingT> extends XRayCore
{
    private static final DecimalFormat oneDecimalFormat = new DecimalFormat("0.0"), twoDecimalFormat = new DecimalFormat("0.00");
    protected static XRayMod<?>        instance;
    /**
     * Set by the keybinding registry after every add or remove.
     */
    protected static boolean           dirty;
    protected static boolean           guiDirty;
    protected static XRayProfile       profile;
    protected final  KeybindingRegistry<KeybindingT> keybindingRegistry;
    private final    StringBuilder textBuilder = new StringBuilder(64);

    static
    {
        try
        {
            log("Initializing XRay version " + versionString);
            // The class name is XRay followed by the mapped version with its dots removed, so a
            // version of 1.2.3 loads XRay123, which needs a public no-argument constructor; any
            // failure aborts initialization of this class.
            instance = (XRayMod<?>) XRayMod.class.getClassLoader().loadClass("XRay" + XRayTweaker.version.getMappedVersion().replaceAll("\\.", "")).newInstance();
            // Each setting is written back through its setter with its current value, and fly
            // starts from the stored survival-fly setting.
            XRayConfig.instance.setXrayEnabled(XRayConfig.instance.getXrayEnabled());
            fly = XRayConfig.instance.getSurvivalFly();
            XRayConfig.instance.setSurvivalFly(XRayConfig.instance.getSurvivalFly());
        }
        catch (Exception e)
        {
            throw new RuntimeException("XRay initialization failed", e);
        }
    }

    public XRayMod(KeybindingRegistry<KeybindingT> keybindingRegistry)
    {
        this.keybindingRegistry = keybindingRegistry;
        // Only the GUI binding gets a default key code; the two fly-speed bindings are created
        // with 0.
        this.keybindingRegistry.addKeybinding("XRay GUI");
        this.keybindingRegistry.addKeybinding("Fly Speed +");
        this.keybindingRegistry.addKeybinding("Fly Speed -");
    }

    protected static void activate(String keyDescription)
    {
        if (keyDescription.equals("XRay GUI"))
        {
            // getInstance may first block while the window is built; showing it is then queued on
            // the event thread.
            SwingUtilities.invokeLater(new ShowWindowTask(XRayInterface.getInstance()));
        }
        else if (keyDescription.equals("Fly Speed +"))
        {
            if (flying)
            {
                // Speed moves in steps of 0.25 only while flying and stays within 0.25 to 4.0:
                // from 3.9, one step up gives 4.0, not 4.15.
                flySpeed = Math.min((flySpeed + 0.25F), 4.0F);
            }
        }
        else if (keyDescription.equals("Fly Speed -"))
        {
            if (flying)
            {
                flySpeed = Math.max((flySpeed - 0.25F), 0.25F);
            }
        }
        else if (keyDescription.equals("Fullbright"))
        {
            fullBright = !fullBright;
            guiDirty = true;
        }
        else if (keyDescription.equals("Fly"))
        {
            fly = !fly;
        }
        else
        {
            // Any other name is taken as a profile name: the key toggles XRay and selects that
            // profile even when switching off, so with XRay on for profile A, pressing B's key
            // turns XRay off and leaves B as the profile; only Cave Finder, matched ignoring case,
            // leaves all-sides rendering off.
            renderXRay = !renderXRay;
            renderAllSides = renderXRay && !keyDescription.equalsIgnoreCase("Cave Finder");
            profile = XRayConfig.instance.getProfile(keyDescription);
            guiDirty = true;
        }

        // Recomputed after every key: plain XRay turns on full brightness and no shadows, Cave
        // Finder turns on neither unless fullbright is on, and because all-sides implies full
        // brightness, no-shadow always equals all-sides.
        renderFullBright = fullBright || renderAllSides;
        renderNoShadow = renderFullBright && renderAllSides;
    }

    public static void tick()
    {
        instance.onTick();
    }

    public static void gui()
    {
        if (XRayConfig.instance.getCoordsEnabled())
        {
            instance.onGui();
        }
    }

    protected abstract void onTick();

    protected abstract void onGui();

    /**
     * Returns a horizontal position, which renderCoordinates uses to decide whether the line took
     * up a row.
     */
    protected abstract int drawString(String string, int y);

    protected abstract void appendCustom(StringBuilder builder, String token, int x, int y, int z);

    protected final void renderCoordinates(double exactX, double exactY, double exactZ)
    {
        // Floored, so negative positions round down: -0.5 gives -1.
        int x = floorCoord(exactX);
        int y = floorCoord(exactY);
        int z = floorCoord(exactZ);

        int posY = 2;

        for (String[] line : XRayConfig.instance.getCoordinateSegments())
        {
            // The one builder is cleared for each configured line, whose tokens are then
            // concatenated.
            this.textBuilder.setLength(0);

            for (int i = 0; i < line.length; ++i)
            {
                String token = line[i];

                // Empty tokens are skipped; a token starting with { is a placeholder, and anything
                // else is copied as text.
                if (!token.isEmpty())
                {
                    if (token.charAt(0) == '{')
                    {
                        if (token.equals("{x}"))
                        {
                            this.textBuilder.append(x);
                        }
                        else if (token.equals("{y}"))
                        {
                            this.textBuilder.append(y);
                        }
                        else if (token.equals("{z}"))
                        {
                            this.textBuilder.append(z);
                        }
                        else if (token.equals("{x1}"))
                        {
                            this.textBuilder.append(oneDecimalFormat.format(exactX));
                        }
                        else if (token.equals("{y1}"))
                        {
                            this.textBuilder.append(oneDecimalFormat.format(exactY));
                        }
                        else if (token.equals("{z1}"))
                        {
                            this.textBuilder.append(oneDecimalFormat.format(exactZ));
                        }
                        else if (token.equals("{x2}"))
                        {
                            this.textBuilder.append(twoDecimalFormat.format(exactX));
                        }
                        else if (token.equals("{y2}"))
                        {
                            this.textBuilder.append(twoDecimalFormat.format(exactY));
                        }
                        else if (token.equals("{z2}"))
                        {
                            this.textBuilder.append(twoDecimalFormat.format(exactZ));
                        }
                        else if (token.equals("{chunkx}"))
                        {
                            // The arithmetic shift floors division by 16 even for negatives: x =
                            // -1 gives chunk -1, and the mask below gives position 15.
                            this.textBuilder.append(x >> 4);
                        }
                        else if (token.equals("{chunky}"))
                        {
                            this.textBuilder.append(y >> 4);
                        }
                        else if (token.equals("{chunkz}"))
                        {
                            this.textBuilder.append(z >> 4);
                        }
                        else if (token.equals("{chunkposx}"))
                        {
                            this.textBuilder.append(x & 15);
                        }
                        else if (token.equals("{chunkposy}"))
                        {
                            this.textBuilder.append(y & 15);
                        }
                        else if (token.equals("{chunkposz}"))
                        {
                            this.textBuilder.append(z & 15);
                        }
                        else if (token.equals("{fly}"))
                        {
                            if (flying)
                            {
                                // A speed of 1.25 shows as 125%.
                                int flySpeedPercent = (int) (flySpeed * 100F);
                                this.textBuilder.append("Flying [speed: ").append(flySpeedPercent).append("%]");
                            }
                        }
                        else
                        {
                            // Placeholders not matched above are left to the subclass.
                            appendCustom(this.textBuilder, token, x, y, z);
                        }
                    }
                    else
                    {
                        this.textBuilder.append(token);
                    }
                }
            }

            int posX = this.drawString(this.textBuilder.toString(), posY);

            // posY starts at 2 and advances by 9 only when drawString reports a position past 3,
            // so a line for which it reports 3 or less does not use up a row.
            if (posX > 3)
            {
                posY += 9;
            }
        }
    }
}
