/*
 * Sends a ProcessRunner's output to a logger: normal output lines are logged as info, error output
 * lines as error.
 */
package com.taldevia.manager.log;

import com.taldevia.util.process.ProcessRunner;

public class LoggerProcessListenerImpl implements ProcessRunner.IProcessListener {

    private final ILoggerManager logger;

    public LoggerProcessListenerImpl(ILoggerManager aLogger) {
	logger = aLogger;
    }

    public void processInput(String aText) {
	logger.info(aText);
    }

    public void processError(String aText) {
	logger.error(aText);
    }

}
