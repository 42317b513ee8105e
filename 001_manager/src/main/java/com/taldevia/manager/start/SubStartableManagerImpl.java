/*
 * Base class for managers that sit under a parent logger. Every log call and level check goes to
 * the parent, and text messages are prefixed with this manager's name in brackets. Start and stop
 * time the subclass hooks and log the elapsed time and the free-memory change. Instances register
 * in a static list when constructed and leave it after a successful stop; check inspects that
 * list.
 */
package com.taldevia.manager.start;

import com.taldevia.manager.log.ILoggerManager;
import com.taldevia.util.date.DateUtil;
import com.taldevia.util.monitoring.memory.MemoryMonitoring;
import com.taldevia.util.monitoring.memory.MemoryUtil;
import com.taldevia.util.string.StringUtil;

import java.util.ArrayList;

public abstract class SubStartableManagerImpl implements IStartableManager {
	
	/**
	 * Separate from StartableManagerImpl's list; holds every constructed instance of these
	 * subclasses that has not yet stopped successfully.
	 */
	private static final ArrayList<Object> instanceList = new ArrayList<>();

	private final String logPrefix;
	private final ILoggerManager parentManager;
	private final String managerName;
	private boolean started = false;
	
	protected SubStartableManagerImpl(final ILoggerManager aParentManager) {
		this(aParentManager, null);
	}
	
	/**
	 * When StringUtil.isEmptyOrNull accepts the given name, the runtime class's simple name is
	 * used, so a subclass named CacheManager logs as [CacheManager].
	 */
	protected SubStartableManagerImpl(final ILoggerManager aParentManager, final String aManagerName) {
		parentManager = aParentManager;
		String aName = aManagerName;
		if (StringUtil.isEmptyOrNull(aName)) {
			aName = getClass().getSimpleName();
		}
		managerName = aName;
		logPrefix = "[" + managerName + "] ";
		instanceList.add(this);
	}
	
	protected abstract void specificStart() throws Exception;
	
	protected abstract void specificStop() throws Exception;
	
	@Override
	public final void start() throws Exception {
		// There is no started guard here, so each call runs specificStart again.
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
			final long usedMemory = startMemory.getFree() - endMemory.getFree();
			if (isInfoEnabled()) {
				info("Starting successfull in " + DateUtil.getDifferenceAsTime(0L, spentTime) + ", using " + MemoryUtil.formatMemory(usedMemory));
			}
			started = true;
		} catch (Exception e) {
			// Wrapped with the manager name, logged with its stack trace through the parent, and
			// rethrown; started keeps its previous value.
			final Exception anException = new Exception(managerName + " Starting failed!", e);
			error(anException, true);
			throw anException;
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
			// Reached only when specificStop returns; on failure the instance stays in the list
			// and started is unchanged.
			started = false;
			instanceList.remove(this);
		} catch (Exception e) {
			if (isErrorEnabled()) {
				// An exception without a message is reported by its simple class name instead.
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
	 * Throws for the first registered instance, so returning normally means no constructed
	 * instance is still waiting for a successful stop.
	 */
	public static void check() throws Exception {
		for (Object anObject : instanceList) {
			throw new Exception ("Startable instance of " + anObject.getClass().getName() + " has not been stopped!!!");
		}
	}
	
	public ILoggerManager getParentManager() {
		return (parentManager);
	}
	
	@Override
	public final String getName() {
		return (managerName);
	}
	
	/**
	 * Level checks ask the parent, so start and stop log only when the parent has that level
	 * enabled.
	 */
	@Override
	public final boolean isDebugEnabled() {
		return (parentManager.isDebugEnabled());
	}

	@Override
	public final boolean isErrorEnabled() {
		return (parentManager.isErrorEnabled());
	}
	
	@Override
	public final boolean isInfoEnabled() {
		return (parentManager.isInfoEnabled());
	}
	
	@Override
	public final boolean isWarningEnabled() {
		return (parentManager.isWarningEnabled());
	}

	@Override
	public final void debug(final String aText) {
		final String aMessage = logPrefix + aText;
		parentManager.debug(aMessage);
	}
	
	@Override
	public final void error(final String aText) {
		final String aMessage = logPrefix + aText;
		parentManager.error(aMessage);
	}
	
	/**
	 * Unlike the text methods, throwables reach the parent without the name prefix.
	 */
	@Override
	public final void error(final Throwable t, final boolean isPrintStackTrace) {
		parentManager.error(t, isPrintStackTrace);
	}
	
	@Override
	public final void info(final String aText) {
		final String aMessage = logPrefix + aText;
		parentManager.info(aMessage);
	}
	
	@Override
	public final void warning(final String aText) {
		final String aMessage = logPrefix + aText;
		parentManager.warning(aMessage);
	}
	
}
