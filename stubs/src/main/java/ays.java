// Stand-in for Minecraft 1.7.5's MovingObjectType, compile only.
public enum ays { b }
