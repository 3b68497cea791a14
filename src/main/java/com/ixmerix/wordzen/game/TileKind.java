package com.ixmerix.wordzen.game;

/** What kind of tile it is. */
public enum TileKind
{
   /**
    * Declaration order fixes the ordinals: NORMAL is 0 and BONUS is 1.
    */
   NORMAL,
   
   BONUS
}
