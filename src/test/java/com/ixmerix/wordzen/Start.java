/*
 * Starts OfferServer on port 8642 before the launcher and stops it only after the activity is
 * destroyed. In between, each step runs 100 ms of game frames and sleeps as long, until -Dseconds
 * have passed.
 */
package com.ixmerix.wordzen;

import com.belmetix.server.OfferServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start on this machine, with Robolectric as its Android host: the offer server
 * stand-in, then the launcher activity, whose frames run for -Dseconds (10 by default) while the
 * log is printed. Not a test: mvn test -Dtest=Start -Dseconds=30
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void run() throws Exception
	{
		ShadowLog.stream = System.out;
		OfferServer server = OfferServer.start(8642);
		GameDriver game = new GameDriver();
		for(long time = 0, end = Long.getLong("seconds", 10) * 1000; time < end; time += 100)
		{
			// Real time passes too, for the word list that loads in the background.
			game.run(100);
			Thread.sleep(100);
		}
		game.controller.pause().stop().destroy();
		server.stop();
	}
}
