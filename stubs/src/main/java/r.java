// Stand-in for Minecraft's Direction (1.5.2/1.6.4 name r): the compass names, compile only.
public class r { public static String[] c; }
