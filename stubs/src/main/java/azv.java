// Stand-in for Minecraft 1.7.10's MovingObjectType (azv): a nothing hit, b a block.
public enum azv {
	a, b
}
