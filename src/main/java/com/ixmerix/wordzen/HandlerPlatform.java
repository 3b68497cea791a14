package com.ixmerix.wordzen;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Forwards platform requests to the Android handler as message codes.
 */
public final class HandlerPlatform extends PlatformHandler
{
	Handler handler;
	HandlerPlatform(Handler handler)
	{
		this.handler = handler;
	}

	/** Sends the value to the Android handler and resets the result to the waiting state. */
	@Override
	public final void submitScore(int value)
	{
		Message msg = new Message();
		msg.what = 8;
		msg.arg1 = value;
		// Reset before sending, so a reply set by the handler cannot be overwritten by this reset.
		submitState.set(SUBMIT_WAITING);
		
		handler.sendMessage(msg);
	}
	
	@Override
	public final void showGlobalScore()
	{
		handler.sendEmptyMessage(4);
	}
	
	@Override
	public final void showLocalScore()
	{
		handler.sendEmptyMessage(3);
	}
	
	@Override
	public final void showScoreloop()
	{
		handler.sendEmptyMessage(5);
	}
	
	/** The latest submit result, read by getSubmitState. */
	public AtomicInteger submitState = new AtomicInteger();
	
	@Override
	public final int getSubmitState()
	{
		return submitState.get();
	}
}
