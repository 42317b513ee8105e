/*
 * Base for loggers that tag each text message with "[name] " and hand it to a parent logger, which
 * alone decides filtering and output. The level checks simply ask the parent, and throwable errors
 * are forwarded untagged. The public methods are final, so subclasses cannot change this routing.
 */
package com.taldevia.manager.log;

import com.taldevia.util.string.StringUtil;

public abstract class SubLoggerManagerImpl implements ILoggerManager {

    private final String managerName;
    private final ILoggerManager parentManager;
    private final String logPrefix;

    protected SubLoggerManagerImpl(ILoggerManager aParentManager) {
	this(aParentManager, null);
    }

    protected SubLoggerManagerImpl(ILoggerManager aParentManager, String aManagerName) {
	parentManager = aParentManager;
	// A null or empty name falls back to the concrete subclass's simple name, so a subclass Foo
	// built without a name logs "[Foo] text".
	if (StringUtil.isEmptyOrNull(aManagerName)) {
	    aManagerName = getClass().getSimpleName();
	}
	managerName = aManagerName;
	logPrefix = "[" + managerName + "] ";
    }

    public ILoggerManager getParentManager() {
	return parentManager;
    }

    public final String getName() {
	return managerName;
    }

    public final boolean isDebugEnabled() {
	return parentManager.isDebugEnabled();
    }

    public final boolean isErrorEnabled() {
	return parentManager.isErrorEnabled();
    }

    public final boolean isInfoEnabled() {
	return parentManager.isInfoEnabled();
    }

    public final boolean isWarningEnabled() {
	return parentManager.isWarningEnabled();
    }

    /**
     * The prefix is added even when the parent has debug disabled; the parent's debug decides
     * whether anything is written.
     */
    public final void debug(String aText) {
	String aMessage = logPrefix + aText;
	parentManager.debug(aMessage);
    }

    public final void error(String aText) {
	String aMessage = logPrefix + aText;
	parentManager.error(aMessage);
    }

    public final void error(Throwable t, boolean isPrintStackTrace) {
	parentManager.error(t, isPrintStackTrace);
    }

    public final void info(String aText) {
	String aMessage = logPrefix + aText;
	parentManager.info(aMessage);
    }

    public final void warning(String aText) {
	String aMessage = logPrefix + aText;
	parentManager.warning(aMessage);
    }

}
