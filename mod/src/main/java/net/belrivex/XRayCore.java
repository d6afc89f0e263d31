/*
 * Holds process-wide feature flags shared by the mod, a version pair, and two helpers: logging
 * with an [XRay] prefix to the standard output descriptor, and flooring a coordinate to an int.
 */
package net.belrivex;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class XRayCore
{
    public static final String       versionString = "4.6.2";
    public static final int          version       = 6;
    protected static final PrintStream logStream = new PrintStream(new FileOutputStream(FileDescriptor.out));  // writes to the raw stdout descriptor rather than System.out

    public static boolean            renderXRay;
    public static boolean            renderFullBright;
    public static boolean            renderNoShadow;    
    public static boolean            renderAllSides;
    public static boolean            fullBright;
    public static boolean            fly;
    public static boolean            flying;
    public static float              flySpeed      = 1F;

    public static void log(String message)
    {
        logStream.println("[XRay] " + message);
    }

    protected static int floorCoord(double value)
    {
        // A cast truncates toward zero, so a negative fraction needs one subtracted: -2.5 casts to
        // -2, which is above -2.5, giving -3, while 3.7 gives 3 and -4.0 stays -4.
        return (value < (int) value) ? ((int) value) - 1 : ((int) value);
    }
}
