/*
 * Produces a schedule of times aMinutes apart, held in one Calendar that each next() call moves
 * forward in place.
 */
package com.taldevia.schedule.iterators.interval;

import java.util.Calendar;
import java.util.Date;

import org.tiling.scheduling.ScheduleIterator;

/**
 * Gives aStart, then each later time aMinutes after the one before.
 */
public class DateMinuteIterator implements ScheduleIterator
{
	private final Calendar calendar=Calendar.getInstance();
	private final int minutes;
	private boolean started=false;

	public DateMinuteIterator(Date aStart, int aMinutes)
	{
		calendar.setTime(aStart);
		minutes=aMinutes;
	}

	@Override
	public Date next()
	{
		// The first call returns aStart itself; a start of 10:00 with 15 gives 10:00, 10:15,
		// 10:30.
		if (started)
		{
			calendar.add(Calendar.MINUTE, minutes);
		}
		started=true;
		// getTime() builds a new Date, so results already handed out do not move with the
		// calendar.
		return calendar.getTime();
	}
}
