/*
 * Logger that prints every message straight to standard output as a millisecond timestamp, a level
 * tag and the text, with no space between tag and text, e.g. "2024-… [INFO]text". All four level
 * checks return true, so nothing is filtered. The name is only returned by getName and is never
 * printed.
 */
package com.taldevia.manager.log;

import com.taldevia.util.date.DateUtil;

import java.util.Calendar;

public class EmptyLoggerImpl implements ILoggerManager {

    private final String name;

    public EmptyLoggerImpl() {
	this("empty");
    }

    public EmptyLoggerImpl(Class<?> aClass) {
	this(aClass.getName());
    }

    public EmptyLoggerImpl(String aName) {
	name = aName;
    }

    private static String getCurrentDate() {
	return DateUtil.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    public String getName() {
	return name;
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

    public void debug(String aText) {
	System.out.println(getCurrentDate() + " [DEBUG]" + aText);
    }

    public void error(String aText) {
	System.out.println(getCurrentDate() + " [ERROR]" + aText);
    }

    /**
     * Prints the stack trace first when asked, then logs only the throwable's message through
     * error(String); a null message is printed as "null".
     */
    public void error(Throwable e, boolean isPrintStackTrace) {
	if (isPrintStackTrace) {
	    e.printStackTrace();
	}
	error(e.getMessage());
    }

    public void info(String aText) {
	System.out.println(getCurrentDate() + " [INFO]" + aText);
    }

    public void warning(String aText) {
	System.out.println(getCurrentDate() + " [WARNING]" + aText);
    }

}
