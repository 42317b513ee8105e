/*
 * Configuration manager that also exposes the platform's directory layout, the shared trace file
 * and its numeric log level.
 */
package com.taldevia.manager.platform;

import com.taldevia.manager.configuration.IConfigurationManager;
import com.taldevia.trace.TraceFile;

public interface IPlatformManager extends IConfigurationManager {

    public String getPlatform();

    public String getPlatformBin();

    public String getPlatformConf();

    public String getPlatformConfIni();

    public String getPlatformLogs();

    public String getPlatformData();

    public TraceFile getTraceFile();

    public int getLogLevel();

}
