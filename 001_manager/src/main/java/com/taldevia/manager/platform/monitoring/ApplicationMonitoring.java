/*
 * Takes one snapshot of heap, disk and thread usage and logs each as info. It raises an error
 * through the logger when memory or disk usage reaches its configured percentage. Each monitor
 * call builds new MemoryMonitoring, SpaceMonitoring and ThreadMonitoring objects, so every call
 * reports current state.
 */
package com.taldevia.manager.platform.monitoring;

import com.taldevia.manager.log.ILoggerManager;
import com.taldevia.util.monitoring.memory.MemoryMonitoring;
import com.taldevia.util.monitoring.space.SpaceMonitoring;
import com.taldevia.util.monitoring.thread.ThreadMonitoring;

import java.io.File;

public class ApplicationMonitoring {

	private final ILoggerManager logger;
	private final String spaceDirectory;
	/**
	 * Percentage thresholds; zero or below disables that check, which is what the two-argument
	 * constructor sets.
	 */
	private final int memoryLimit;
	private final int spaceLimit;

	public ApplicationMonitoring(final ILoggerManager aLogger,
			final String aSpaceDirectory, final int aMemoryLimit,
			final int aSpaceLimit) {
		logger = aLogger;
		spaceDirectory = aSpaceDirectory;
		memoryLimit = aMemoryLimit;
		spaceLimit = aSpaceLimit;
	}

	public ApplicationMonitoring(final ILoggerManager aLogger,
			final String aSpaceDirectory) {
		this(aLogger, aSpaceDirectory, 0, 0);
	}

	public void monitor() {
		// Memory
		final MemoryMonitoring aMemoryMonitoring = new MemoryMonitoring();
		logger.info(aMemoryMonitoring.toString());
		// Example: with memoryLimit 90 and 92 percent used, an error carrying the snapshot text is
		// logged without a stack trace.
		if (memoryLimit > 0
				&& aMemoryMonitoring.getUsedAsPercent() >= memoryLimit) {
			logger.error(
					new Exception(
							"MEMORY USAGE ALERT UP THAN "
									+ memoryLimit
									+ "%: "
									+ aMemoryMonitoring.toString()),
					false);
		}

		// Disk
		final SpaceMonitoring aSpaceMonitoring = new SpaceMonitoring(new File(
				spaceDirectory));
		logger.info(aSpaceMonitoring.toString());
		if (spaceLimit > 0
				&& aSpaceMonitoring.getUsedAsPercent() >= spaceLimit) {
			logger.error(new Exception("DISK USAGE ALERT UP THAN " + spaceLimit
					+ "%: " + aSpaceMonitoring.toString()), false);
		}

		// Threads
		final ThreadMonitoring aThreadMonitoring = new ThreadMonitoring();
		logger.info(aThreadMonitoring.toString());
	}

}
