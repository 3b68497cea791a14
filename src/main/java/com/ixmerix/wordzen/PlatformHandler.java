/*
 * The game calls these for score features, and a platform subclass carries them out; submitScore
 * is asynchronous, and its answer is read back through getSubmitState.
 */
package com.ixmerix.wordzen;

/**
 * Score screens and score submission, which the platform carries out.
 */
public abstract class PlatformHandler
{
	/** Submit states: the score was taken, or it could not be sent. */
	public static final int SUBMIT_OK = 1, SUBMIT_FAILED = 2;
	
	/** Submit state while the answer is still awaited. */
	protected static final int SUBMIT_WAITING = 0;
	
	public abstract void showGlobalScore();
	
	public abstract void showLocalScore();
	
	public abstract void showScoreloop();
	
	/** Sends the score; getSubmitState gives SUBMIT_WAITING until the answer comes. */
	public abstract void submitScore(int score);
	
	/**
	 * Returns SUBMIT_WAITING, SUBMIT_OK or SUBMIT_FAILED.
	 */
	public abstract int getSubmitState();
}
