/*
 * Platform manager that runs without an installation: it is built with name and directory "empty",
 * so the parent constructor opens empty/conf/empty.ini relative to the working directory. Every
 * path getter still returns null, and logging goes to standard output with a "(LEVEL)" prefix
 * instead of the trace file and listeners. The parent constructor's own startup messages already
 * go through these console overrides.
 */
package com.taldevia.manager.platform;

import com.taldevia.manager.configuration.property.IConfigurationPropertyManager;
import com.taldevia.manager.configuration.property.SingletonPropertyManagerImpl;

public class EmptyPlatformManagerImpl extends PlatformManagerImpl {

    /**
     * A second instance throws from the parent's duplicate check while a first one is still
     * registered and not stopped.
     */
    public EmptyPlatformManagerImpl() throws Exception {
	super("empty", "empty");
    }

    public boolean isDebugEnabled() {
	return true;
    }

    public boolean isErrorEnabled() {
	return true;
    }

    public boolean isInfoEnabled() {
	return true;
    }

    public boolean isWarningEnabled() {
	return true;
    }

    public String getPlatform() {
	return null;
    }

    public String getPlatformBin() {
	return null;
    }

    public String getPlatformConf() {
	return null;
    }

    public String getPlatformConfIni() {
	return null;
    }

    public String getPlatformLogs() {
	return null;
    }

    public String getPlatformData() {
	return null;
    }

    public void debug(String aText) {
	System.out.println("(DEBUG)" + aText);
    }

    public void error(String aText) {
	System.out.println("(ERROR)" + aText);
    }

    public void error(Throwable e, boolean isPrintStackTrace) {
	if (isPrintStackTrace) {
	    e.printStackTrace();
	}
	error(e.getMessage());
    }

    public void info(String aText) {
	System.out.println("(INFO)" + aText);
    }

    public void warning(String aText) {
	System.out.println("(WARNING)" + aText);
    }

    /**
     * Built with this manager as owner, its name and the ini file the parent constructor opened.
     */
    protected IConfigurationPropertyManager createPropertyManager() throws Exception {
	return new SingletonPropertyManagerImpl(this, getName(), getIniFile());
    }
}
