/*
 * Reads the live, peak and daemon thread counts once from the platform thread bean. toString
 * therefore shows the counts from construction time, not from when it is printed.
 */
package com.taldevia.util.monitoring.thread;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

/**
 * A snapshot of the JVM thread counts, taken at construction.
 */
public class ThreadMonitoring
{
	private final int live;
	private final int peak;
	private final int daemon;

	public ThreadMonitoring()
	{
		ThreadMXBean aThreadBean=ManagementFactory.getThreadMXBean();
		live=aThreadBean.getThreadCount();
		peak=aThreadBean.getPeakThreadCount();
		daemon=aThreadBean.getDaemonThreadCount();
	}

	@Override
	public String toString()
	{
		return "Threads live " + live + ", peak " + peak + ", daemon " + daemon;
	}
}
