// Stand-in for Minecraft 1.7.2's MovingObjectType, compile only.
public enum ayj { b }
