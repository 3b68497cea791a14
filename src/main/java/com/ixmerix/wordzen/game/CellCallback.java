package com.ixmerix.wordzen.game;

/** Listener interface for the board's score events. */
public interface CellCallback
{
   /**
    * Callback for the board, a score was earned.
    * @param value The points earned.
    * @param wordId The matched word's number, 0 when no word was solved.
    */
   void addScore(int value, int wordId);
}
