package com.ixmerix.wordzen.game;

/** A grid position waiting to be searched. */
final class SearchNode
{
   /** The finder that owns the node. */
   final MatchFinder finder;
   
   /** The row. */
   int row;
   
   /** The column. */
   int col;
   
   /** Create a node for the finder. */
   SearchNode(MatchFinder finder) { this.finder=finder; }
   
   /** Set the position and return this node. */
   final SearchNode setPosition(int row, int col)
   {
      this.row=row;
      this.col=col;
      // Returning this lets a pooled node be set and pushed in one expression.
      return this;
   }
}
