/*
 * Stand-in for the scheduling library org.tiling.scheduling, which no registry serves.
 */
package org.tiling.scheduling;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs each task at every time its iterator gives, on one daemon timer thread, until cancel().
 */
public class Scheduler
{
	private final Timer timer=new Timer("Scheduler", true);

	public void schedule(final SchedulerTask aTask, final ScheduleIterator anIterator)
	{
		Date aTime=anIterator.next();
		if (aTime!=null)
		{
			try
			{
				timer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
						aTask.run();
						schedule(aTask, anIterator);
					}
				}, aTime);
			}
			catch (IllegalStateException e)
			{
				// The scheduler was cancelled: nothing more runs.
			}
		}
	}

	public void cancel()
	{
		timer.cancel();
	}
}
