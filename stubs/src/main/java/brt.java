// Stand-in for Minecraft 1.8.1's MovingObjectType, compile only.
public enum brt { b }
