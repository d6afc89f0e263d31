// Stand-in for Minecraft 1.6.4's MovingObjectType, compile only.
public enum atb { b }
