/*
 * Base class that gives named managers a timed start and stop. Each call logs progress, runs the
 * subclass hook, then reports the elapsed time and the change in free memory. Every constructed
 * instance goes into a static list shared by all subclasses. It leaves that list only after a
 * successful stop, so check can report any instance that was never stopped.
 */
package com.taldevia.manager.start;

import com.taldevia.util.date.DateUtil;
import com.taldevia.util.monitoring.memory.MemoryMonitoring;
import com.taldevia.util.monitoring.memory.MemoryUtil;

import java.util.ArrayList;

public abstract class StartableManagerImpl implements IStartableManager {
	
	/**
	 * Filled in the constructor, not in start, so an instance that is built but never started
	 * still counts as unstopped.
	 */
	private static final ArrayList<Object> instanceList = new ArrayList<>();

	private final String name;
	private boolean started = false;
	
	protected StartableManagerImpl(final String aName) {
		name = aName;
		instanceList.add(this);
	}
	
	@Override
	public final String getName() {
		return (name);
	}
	
	protected abstract void specificStart() throws Exception;
	
	protected abstract void specificStop() throws Exception;
	
	@Override
	public final void start() throws Exception {
		// A second start on an already started manager does nothing; started is set only after
		// specificStart returns.
		if (!started) {
			try {
				if (isInfoEnabled()) {
					info("Starting...");
				}
				final long startTime = System.currentTimeMillis();
				final MemoryMonitoring startMemory = new MemoryMonitoring();
				specificStart();
				final long endTime = System.currentTimeMillis();
				final MemoryMonitoring endMemory = new MemoryMonitoring();
				final long spentTime = endTime - startTime;
				// Free memory before minus free memory after, so 500 MB free and then 420 MB free
				// reports 80 MB used.
				final long usedMemory = startMemory.getFree() - endMemory.getFree();
				if (isInfoEnabled()) {
					info("Starting successfull in " + DateUtil.getDifferenceAsTime(0L, spentTime) + " , using " + MemoryUtil.formatMemory(usedMemory));
				}
				started = true;
			} catch (Exception e) {
				// The failure is logged with its stack trace and rethrown wrapped, and started
				// stays false.
				final Exception anException = new Exception(getName() + " Starting failed!", e);
				error(anException, true);
				throw anException;
			}
		}
	}
	
	@Override
	public final boolean isStarted() {
		return (started);
	}
	
	@Override
	public final void stop() throws Exception {
		try {
			if (isInfoEnabled()) {
				info("Stopping...");
			}
			final long startTime = System.currentTimeMillis();
			final MemoryMonitoring startMemory = new MemoryMonitoring();
			specificStop();
			final long endTime = System.currentTimeMillis();
			final MemoryMonitoring endMemory = new MemoryMonitoring();
			final long spentTime = endTime - startTime;
			final long usedMemory = startMemory.getFree() - endMemory.getFree();
			if (isInfoEnabled()) {
				info("Stopping successfull in " + DateUtil.getDifferenceAsTime(0L, spentTime) + ", using " + MemoryUtil.formatMemory(usedMemory));
			}
			started = false;
			instanceList.remove(this);
		} catch (Exception e) {
			if (isErrorEnabled()) {
				String anErrorMessage = e.getMessage();
				if (anErrorMessage == null) {
					anErrorMessage = e.getClass().getSimpleName();
				}
				error("Stopping failed:" + anErrorMessage);
			}
			throw e;
		}
	}
	
	/**
	 * Returns quietly when the list is empty; otherwise it throws for the first remaining
	 * instance.
	 */
	public static void check() throws Exception {
		for (Object anObject : instanceList) {
			throw new Exception ("Startable instance of " + anObject.getClass().getName() + " has not been stopped!!!");
		}
	}
	
}
