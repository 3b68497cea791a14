package com.ixmerix.wordzen.game;

import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

/** Finds contiguous groups of identical tiles and fades them out. */
public final class MatchFinder
{
   /** A mask to track tile locations already visited. */
   private boolean[][] visited = new boolean[7][7];
   
   /** Reusable nodes. */
   private Pool nodePool;

	/** Create a match finder. */
	public MatchFinder()
	{
		// Nodes come from the factory bound to this finder; 49 equals the 7 by 7 cell count.
		nodePool=new Pool (new SearchNodeFactory(this), 49);
	}

	/**
	 * Fades out a contiguous group of tiles of the same type, skipping those in the selected word.
	 * @param tiles The set of tiles.
	 * @param startRow The row to start at.
	 * @param startCol The column to start at.
	 * @param tileIndex The tile type of the group.
	 * @param selectedWord Tiles that are not faded.
	 * @return The number of tiles that started fading.
	 */
	public final int fadeGroup (LetterTile [][] tiles, int startRow, int startCol, int tileIndex, ArrayList selectedWord)
	{
      // skip processing if the location has already been visited
	   if (visited[startRow][startCol]) return 0;

	   // number of tiles that started fading
      int count = 0;
		
		// stack holds the next seeds
		Stack seeds=new Stack();

      // add the first seed
      seeds.push(((SearchNode)nodePool.newObject()).setPosition(startRow, startCol));

      // start processing the stack
		while (!seeds.isEmpty())
		{
			// the bounds of the area we are in
			int c0,c1;
			// aboveSeeded and belowSeeded record whether the run of matches above or below is already
			// seeded, so each run gets one seed.
			int aboveSeeded, belowSeeded;
			LetterTile tile;
			
			// grab a seed and pull it off the top of the stack
			SearchNode seed = (SearchNode)seeds.pop();
			int j = seed.row;
			int i = seed.col;

			// we have a seed, first find the left bound of the contiguous area
			for (c0 = i; --c0 >= 0 && tiles[j][c0].getTileIndex()==tileIndex;);

			// shift from the loop back column, to the first tile we actually want to fill
			c0++;

			// Both flags reset for each row span; matching cells above at columns 1, 2 and 4 push
			// seeds only at 1 and 4.
			aboveSeeded = 0;
			belowSeeded = 0;

			// fill it, just go as far to the right until it runs out
			for (c1 = c0; c1 < 7 && (tile=tiles[j][c1]).getTileIndex()==tileIndex; c1++)
			{
			   // fade out tiles that are not part of the selected word and not yet visited
			   if (!visited[j][c1] && !selectedWord.contains (tile)) { tile.color.a=1; tile.action(FadeOut.$(1.0f)); count++; }

			   // Visited flags persist across calls until clearVisited, so a later call starting
			   // inside this group returns 0.
			   visited[j][c1] = true;

			   // check the row above
			   if (j > 0 && !visited[j-1][c1])
			   {
			      tile=tiles[j-1][c1];

			      // Cells above and below must also be at rest to join, while the left and right
			      // scan checks only the tile index.
			      boolean up= (!tile.isMoving() && tile.getTileIndex()==tileIndex);
			      if (aboveSeeded==0 && up)
			      {
			         aboveSeeded=1;
			         seeds.push (((SearchNode)nodePool.newObject()).setPosition(j-1, c1));
			      }
			      else if (aboveSeeded==1 && !up) aboveSeeded=0;
			   }

			   // check the row below
			   if (j < 6 && !visited[j+1][c1])
			   {
		         tile=tiles[j+1][c1];

		         boolean down= (!tile.isMoving() && tile.getTileIndex()==tileIndex);
			      if (belowSeeded==0 && down)
			      {
			         belowSeeded = 1;
			         seeds.push(((SearchNode)nodePool.newObject()).setPosition(j+1, c1));
			      }
			      else if (belowSeeded==1 && !down) belowSeeded = 0;
			   }
			}
		}
		
		// Tiles in the selected word are filled but not counted.
		return count;
	}

	/** Clears the whole board to allow the map to be re-traversed. */
	public final void clearVisited()
	{
	   // clear all the flags
	   for (int i=0; i<7; i++) Arrays.fill(visited[i], false);
	}
	
}
