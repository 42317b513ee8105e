package com.taldevia.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting and time spans.
 */
public class DateUtil
{
	private DateUtil()
	{
	}

	public static String formatDate(Date aDate, String aPattern)
	{
		return new SimpleDateFormat(aPattern).format(aDate);
	}

	/**
	 * The span between two times in milliseconds, as hours:minutes:seconds.millis, e.g.
	 * "00:00:01.234" for 1234.
	 */
	public static String getDifferenceAsTime(long aStart, long anEnd)
	{
		long aSpan=anEnd-aStart;
		return String.format("%02d:%02d:%02d.%03d", aSpan/3600000L, aSpan/60000L%60, aSpan/1000L%60, aSpan%1000);
	}
}
