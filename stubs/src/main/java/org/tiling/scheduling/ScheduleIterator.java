/*
 * Stand-in for the scheduling library org.tiling.scheduling, which no registry serves.
 */
package org.tiling.scheduling;

import java.util.Date;

/**
 * Gives the times at which a task runs, one per call; null ends the schedule.
 */
public interface ScheduleIterator
{
	public Date next();
}
