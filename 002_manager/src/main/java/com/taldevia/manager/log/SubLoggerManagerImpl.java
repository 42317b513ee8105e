package com.taldevia.manager.log;

import com.taldevia.util.Util;

/**
 * Wraps a parent logger: every text message is forwarded with a "[name] " prefix, and level checks
 * always answer from the parent, so a sub-logger has no level of its own.
 */
public abstract class SubLoggerManagerImpl implements ILoggerManager {
    private final String managerName;
    private final ILoggerManager parentManager;
    private final String logPrefix;

    /**
     *
     * @param aParentManager a parentManager
     */
    protected SubLoggerManagerImpl(ILoggerManager aParentManager) {
        this(aParentManager, null);
    }

    /**
     *
     * @param aParentManager a parentManager
     * @param aManagerName param aManagerName
     */
    protected SubLoggerManagerImpl(ILoggerManager aParentManager, String aManagerName) {
        parentManager = aParentManager;
        // A null or empty name falls back to the runtime subclass's simple name, e.g. a subclass
        // FooManager logs as "[FooManager] ".
        if (Util.isEmptyOrNullString(aManagerName)) {
            aManagerName = getClass().getSimpleName();
        }
        managerName = aManagerName;
        logPrefix = "[" + managerName + "] ";
    }

    public ILoggerManager getParentManager() {
        return parentManager;
    }

    /**
     *
     * @return a managerName
     */
    @Override
    public final String getName() {
        return managerName;
    }

    /**
     *
     * @return if debug is enabled
     */
    @Override
    public final boolean isDebugEnabled() {
        return parentManager.isDebugEnabled();
    }

    /**
     *
     * @return if error is enabled
     */
    @Override
    public final boolean isErrorEnabled() {
        return parentManager.isErrorEnabled();
    }

    /**
     *
     * @return if info is enabled
     */
    @Override
    public final boolean isInfoEnabled() {
        return parentManager.isInfoEnabled();
    }

    /**
     *
     * @return if warning is enabled
     */
    @Override
    public final boolean isWarningEnabled() {
        return parentManager.isWarningEnabled();
    }

    /**
     *
     * @param aText param aText
     */
    @Override
    public final void debug(String aText) {
        // String concatenation turns a null text into "[name] null".
        String aMessage = logPrefix + aText;
        parentManager.debug(aMessage);
    }

    /**
     *
     * @param aText param aText
     */
    @Override
    public final void error(String aText) {
        String aMessage = logPrefix + aText;
        parentManager.error(aMessage);
    }

    /**
     *
     * @param t param t
     * @param isPrintStackTrace isPrintStackTrace
     */
    @Override
    public final void error(Throwable t, boolean isPrintStackTrace) {
        // The throwable is passed on unchanged, so it carries no prefix.
        parentManager.error(t, isPrintStackTrace);
    }

    /**
     *
     * @param aText param aText
     */
    @Override
    public final void info(String aText) {
        String aMessage = logPrefix + aText;
        parentManager.info(aMessage);
    }

    /**
     *
     * @param aText param aText
     */
    @Override
    public final void warning(String aText) {
        String aMessage = logPrefix + aText;
        parentManager.warning(aMessage);
    }
}
