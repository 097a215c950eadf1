/*
 * Holds one chunk's task record: its coordinates, owning group, position and grid, plus a best
 * cost starting at -1 and a visited flag that other code updates.
 */
package miteren;

import java.awt.Point;

final class ChunkTask
{
	public final Point position;
	public int bestCost = -1;
	
	public final ChunkGroup owner;
	public final int chunkX, chunkZ;
	public final int[][] grid;
	
	public ChunkTask(int chunkX, int chunkZ, ChunkGroup owner, Point position, int[][] grid)
	{
		this.chunkX = chunkX;
		this.chunkZ = chunkZ;
		
		this.owner = owner;
		this.position = position;
		this.grid = grid;
	}
	
	public boolean visited;
}
