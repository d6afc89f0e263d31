// Stand-in for Minecraft 1.8's MovingObjectType, compile only.
public enum brv { b }
