/*
 * Formats byte counts by dividing by 1024 until the value is below 1024 or the largest unit, TB,
 * is reached.
 */
package com.taldevia.util.monitoring.memory;

import java.util.Locale;

/**
 * Memory amounts as readable text.
 */
public class MemoryUtil
{
	private static final String[] UNIT_LIST={"B", "KB", "MB", "GB", "TB"};

	private MemoryUtil()
	{
	}

	/**
	 * Example: 1536 gives "1.5 KB" and -2048 gives "-2.0 KB".
	 */
	public static String formatMemory(long aMemory)
	{
		double aValue=Math.abs((double) aMemory);
		int anIndex=0;
		// The index bound stops at TB, so larger amounts show as many TB instead of running past
		// the unit list.
		while (aValue>=1024&&anIndex<UNIT_LIST.length-1)
		{
			aValue/=1024;
			anIndex++;
		}
		// Locale.ROOT keeps the dot as the decimal mark whatever the default locale is.
		return (aMemory<0 ? "-" : "")+String.format(Locale.ROOT, "%.1f %s", aValue, UNIT_LIST[anIndex]);
	}
}
