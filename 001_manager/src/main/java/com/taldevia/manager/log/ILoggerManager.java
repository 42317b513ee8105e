/*
 * Logging contract shared by the console, prefixing and platform loggers: a name, four level
 * checks and one write method per level. It also declares a listener type that PlatformManagerImpl
 * notifies on a background thread for each message it writes.
 */
package com.taldevia.manager.log;

public interface ILoggerManager {

    public interface IloggerListener {

	public void onDebug(String aText);

	public void onError(String aText);

	public void onError(Throwable t);

	public void onInfo(String aText);

	public void onWarning(String aText);
    }

    public String getName();

    public boolean isDebugEnabled();

    public boolean isInfoEnabled();

    public boolean isWarningEnabled();

    public boolean isErrorEnabled();

    public void debug(String aText);

    public void error(String aText);

    public void error(Throwable e, boolean isPrintStackTrace);

    public void info(String aText);

    public void warning(String aText);

}
