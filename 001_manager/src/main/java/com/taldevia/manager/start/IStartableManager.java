/*
 * Lifecycle contract for loggable managers: start, stop, and whether currently started.
 */
package com.taldevia.manager.start;

import com.taldevia.manager.log.ILoggerManager;

public interface IStartableManager extends ILoggerManager {
	
	public void start() throws Exception;
	
	public boolean isStarted();
	
	public void stop() throws Exception;
	
}
