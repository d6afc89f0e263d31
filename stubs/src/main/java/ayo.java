// Stand-in for Minecraft 1.7.4's MovingObjectType, compile only.
public enum ayo { b }
