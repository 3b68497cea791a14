package com.ixmerix.wordzen;

import com.badlogic.gdx.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Tuning values; loadConfig overwrites most of these defaults.
 */
public final class GameSettings
{
	/** Score bonus for word size. */
	public static int bonusWordSizeScore = 250;
		
	/** Score for adjacent flooding. */
	public static int adjacentFloodScore = 5;
	
	/** Colored tile destruction. */
	public static int tileClearScore = 3;
	
	public static int obstacleDestroyedScore = 500;
	
	/** Timer score rate. */
	public static float timerScoreRate = 0.004f;
	
	/** Timer speed. */
	public static float timerSpeed = 0.06f;
	
	/** Shuffle count down. */
	public static float shuffleCountDown = 60;
	
	/** New word bonus score multiplier. */
	public static float newWordMultiplier = 2;
	
	/** Gravity of falling blocks. */
	public static float blockFallGravity = 3000;
	
	public static final Color primaryColor = new Color(1, 1, 1, 1);
	
	public static final Color secondaryColor = new Color(1, 1, 1, 1);
	
	public static final float []speedMultipliers = new float[]
	                                                         {
		0.5f, 1f, 1.5f
	                                                         };
	
	public static int gameMode = 1;
	
	public static WordSource wordSource;
	
	/** Delay before blocks fall. */
	public static float blockFallDelay = 0.12f;
	
	/** Seconds a removed tile takes to fade out. */
	public static float tileFadeDuration = 0.5f;
	
	/** Chance for custom blocks to appear. */
	public static float customBlockAppearChance = 0.2f;

	public static PlatformHandler platformHandler;
	public static LocalSettings localSettings;
	
	/** Provides the ad texture. */
	public static PowerOfTwoTexture adManager;
	
	/** Display mode read from the config. */
	public static int displayMode = 0;
	
	/** Fall gap after an obstacle breaks, in pixels. */
	public static int obstacleBreakFallGap = 128;
	
	public static boolean isTablet;
	
	/**
	 * One entry per letter, indexed by letter - 'a'.
	 */
	private static int[] letterScores = new int[]{10, 30, 30, 20, 10, 40, 20, 40, 10, 80, 50, 10, 30, 10, 10, 30, 100, 10, 10, 10, 10, 40, 40, 80, 40, 100};
	
	public static int getLetterScore(char letter)
	{
		// Expects a lowercase letter or '?'; any other character falls outside the 26 entries.
		if(letter == '?')
			return 0;
		else
			return letterScores[letter - 'a'];
	}
	
	/** Relative weights; loadConfig turns them into cumulative ranges.
	 */
	public static final int[] wordWeights = new int[]{10776, 2488, 2925, 5868, 18860, 2583, 4472, 7725, 7607, 143, 2597, 7049, 4233, 10880, 11249, 2166, 89, 7834, 8558, 11099, 4694, 1603, 4121, 229, 4663, 50, 50}; 
			
	/**
	 * 27 entries like wordWeights; loadConfig walks all 27.
	 */
	public static final int[] letterWeights = new int[]{8167, 1492, 2782, 4253, 12702, 2228, 2015, 6094, 6966, 153, 772, 4025, 2406, 6749, 7507, 1929, 95, 5987, 6327, 9056, 2758, 978, 2360, 150, 1974, 74, 200};
	
	
	/**
	 * Zero until loadConfig runs.
	 */
	public static int letterWeightTotal;
	public static int wordWeightTotal;

	/** Function to add commas. */
	public static String formatWithCommas(int input)
	{
		// 15 characters hold the 10 digits of the largest int plus 3 commas. E.g. 1234567 gives
		// "1,234,567".
		char[] place = new char[15];
		boolean single = true;
		int counter = 0, currentPlace = place.length;
		StringBuilder builder = new StringBuilder();
		
		// single forces one pass, so 0 gives "0" rather than an empty string.
		while(single || (input > 0))
		{
			int value = input % 10;
			input /= 10;
			place[--currentPlace] = (char)(value + '0');
			
			if(++counter == 3)
			{
				// A comma goes in only when more digits follow, so 123 gives no leading comma.
				if(input > 0)
				{
					place[--currentPlace] = ',';
					counter = 0;
				}
				else
					counter = 0;
			}
			
			single = false;
		}
		
		for(int i = currentPlace; i < place.length; i++)
			builder.append(place[i]);
		
		return builder.toString();
	}
	
	/** Uses list of values contained in config file to assign corresponding values to the setting system wide fields. */
	public static void loadConfig(InputStream stream)
	{
		Properties prop = new Properties();
		
		try
		{
			prop.load(stream);

			// A missing or non-numeric key throws NumberFormatException out of this method,
			// leaving earlier fields already updated.
			displayMode = Integer.parseInt(prop.getProperty("DisplayMode"));
			blockFallGravity = Float.parseFloat(prop.getProperty("BlockFallGravity"));
			blockFallDelay = Float.parseFloat(prop.getProperty("BlockFallDelay"));
			// The config gives the gap in steps of 64 pixels; e.g. 2 becomes 128.
			obstacleBreakFallGap = Integer.parseInt(prop.getProperty("ObstacleBreakFallGap")) * 64;
			customBlockAppearChance = Float.parseFloat(prop.getProperty("CustomBlockAppearChance"));
			// The config gives these as percentages; e.g. 6 becomes 0.06.
			timerSpeed = 0.01f * Float.parseFloat(prop.getProperty("TimerSpeed"));
			timerScoreRate = 0.01f * Float.parseFloat(prop.getProperty("TimerScoreRate"));
			shuffleCountDown = Float.parseFloat(prop.getProperty("ShuffleCountDown"));
			newWordMultiplier = Float.parseFloat(prop.getProperty("NewWordMultiplier"));
			bonusWordSizeScore = Integer.parseInt(prop.getProperty("BonusWordSizeScore"));
			adjacentFloodScore = Integer.parseInt(prop.getProperty("AdjacentFloodScore"));
			tileClearScore = Integer.parseInt(prop.getProperty("ColorTileDestroyedScore"));
			obstacleDestroyedScore = Integer.parseInt(prop.getProperty("ObstacleDestroyedScore"));
			
			letterScores = new int[26];
			for(int i = 0; i < letterScores.length; i++)
			{
				// Scores are read from keys "A" to "Z".
				letterScores[i] = Integer.parseInt(prop.getProperty(Character.toString((char)('A' + i)))); 
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		// Turn the weights into cumulative ranges, and total them.
		letterWeightTotal = 0;
		// Each weight becomes the end of its range, e.g. 8167, then 8167 + 1492 = 9659. The arrays
		// are changed in place, so a second call would add the totals on again.
		final int weightListSize = 27;
		for(int i = 0; i < weightListSize; i++)
		{
			int weight = letterWeights[i];
			letterWeights[i] += letterWeightTotal;
			letterWeightTotal += weight;
		}

		wordWeightTotal = 0;
		for(int i = 0; i < weightListSize; i++)
		{
			int weight = wordWeights[i];
			wordWeights[i] += wordWeightTotal;
			wordWeightTotal += weight;
		}
	}
}
