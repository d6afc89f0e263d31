// Stand-in for Minecraft 1.7.9's MovingObjectType, compile only.
public enum azu { b_2 }
