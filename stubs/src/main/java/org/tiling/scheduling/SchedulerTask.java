/*
 * Stand-in for the scheduling library org.tiling.scheduling, which no registry serves.
 */
package org.tiling.scheduling;

/**
 * Work run by a Scheduler at each time of its ScheduleIterator.
 */
public abstract class SchedulerTask implements Runnable
{
	public abstract void run();
}
