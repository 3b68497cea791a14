package com.ixmerix.wordzen.game;

/** Listener interface for grid cell visiting. */
public interface CellCallback
{
   /**
    * Callback for the visitor, the x, y position in the grid can be processed.
    * @param col The column to process.
    * @param row The row to process.
    */
   void onCell(int col, int row);
}
