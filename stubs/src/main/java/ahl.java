// Stand-in for Minecraft 1.7.10's IBlockAccess (ahl): block, metadata and packed light (sky << 20 | block << 4) at a position.
public interface ahl {
	aji a(int x, int y, int z);

	int e(int x, int y, int z);

	int c(int x, int y, int z, int minBlockLight);
}
