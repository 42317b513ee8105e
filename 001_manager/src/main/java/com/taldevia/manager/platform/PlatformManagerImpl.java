/*
 * Base platform manager: it resolves a platform directory, opens <platform>/conf/<name>.ini as its
 * configuration, writes log messages to a leveled trace file under <platform>/logs and hands each
 * written message to registered listeners on a background thread. A child manager built from a
 * parent reuses the parent's paths, trace file and level and forwards every log call to the
 * parent, so only a root manager traces or notifies. A static registry refuses a second instance
 * with the same class and name until specificStop removes it. specificStart schedules a resource
 * check every five minutes.
 */
package com.taldevia.manager.platform;

import com.taldevia.manager.configuration.ConfigurationManagerImpl;
import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.log.ILoggerManager;
import com.taldevia.manager.platform.monitoring.ApplicationMonitoring;
import com.taldevia.schedule.iterators.interval.DateMinuteIterator;
import com.taldevia.trace.TraceFile;
import com.taldevia.util.collection.CollectionUtil;
import com.taldevia.util.error.ErrorUtil;
import com.taldevia.util.file.FileUtil;
import com.taldevia.util.string.StringUtil;
import com.taldevia.util.system.SystemUtil;
import com.taldevia.util.task.SimpleTask;
import com.taldevia.util.task.SimpleTaskProcessor;
import com.taldevia.util.task.ThreadUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.tiling.scheduling.Scheduler;
import org.tiling.scheduling.SchedulerTask;

public abstract class PlatformManagerImpl extends ConfigurationManagerImpl implements IPlatformManager {

    public static final String CONFIG_PROPERTIES = "config.properties";
    protected static final String PROPERTY_PLATFORM = "platform";
    /**
     * Live managers keyed by "<class name>(<manager name>)"; filled by checkDoubleInstantiation
     * and emptied by removeInstantiation.
     */
    private static Map<String, PlatformManagerImpl> platformManagerMap = new HashMap<String, PlatformManagerImpl>();

    private final IPlatformManager parentPlatformManager;
    private final String platform;
    private final String platformBin;
    private final String platformConf;
    private final String platformConfIni;
    private final String platformLogs;
    private final TraceFile traceFile;
    private final int logLevel;
    /**
     * Copy-on-write lets a log call iterate over a snapshot while another thread registers a
     * listener.
     */
    private final CopyOnWriteArrayList<ILoggerManager.IloggerListener> listenerList;
    /**
     * Created with a size of 1; listener callbacks are submitted here instead of running in the
     * thread that logged.
     */
    private final ExecutorService listenerService;
    private final Scheduler scheduler;

    /**
     * Takes the directory from property "<lowercased name>.platform" through getProperty; name
     * "Server" reads "server.platform".
     */
    protected PlatformManagerImpl(String aName) throws Exception {
	this(aName, getProperty(aName.toLowerCase() + "." + PROPERTY_PLATFORM));
    }

    protected PlatformManagerImpl(String aName, String aPlatformDirectory) throws Exception {
	// For name "Server" and directory "/opt/p" this opens /opt/p/conf/server.ini; the directory is
	// used as given here, while the platform field below is canonicalised.
	super(aName, new IniFile(aPlatformDirectory + File.separator + "conf" + File.separator + aName.toLowerCase()
		+ ".ini"));
	listenerList = new CopyOnWriteArrayList<ILoggerManager.IloggerListener>();
	listenerService = ThreadUtil.newFixedThreadPool(PlatformManagerImpl.class, 1);
	scheduler = new Scheduler();
	parentPlatformManager = null;
	// Canonicalising resolves relative paths and ".." against the working directory; the bin, conf
	// and logs paths all derive from this value.
	platform = new File(aPlatformDirectory).getCanonicalPath();
	platformBin = platform + File.separator + "bin";
	platformConf = platform + File.separator + "conf";
	platformConfIni = platformConf + File.separator + getName().toLowerCase() + ".ini";
	platformLogs = platform + File.separator + "logs";
	// Trace level is read from the ini under "trace" and "level" with default 5; the log level is
	// whatever maximum the trace file then reports.
	traceFile = new TraceFile(getIniFile().getPropertyInt("trace", "level", 5), platformLogs);
	logLevel = traceFile.getMaxlevel();
	// The duplicate check runs before anything is logged and before the property manager starts,
	// so a refused instance throws without starting it.
	checkDoubleInstantiation(this);
	// Logs every system property as "key=value" lines; trace splits this into one trace entry per
	// line.
	info(StringUtil.formatAsString(SystemUtil.getPropertyMap(), '\n', '='));
	info("Platform launched from path(" + platform + ")");
	getPropertyManager().start();
    }

    protected PlatformManagerImpl(String aName, IPlatformManager aParentPlatformManager) throws Exception {
	// The child is named "<parent name>.<name>", e.g. "Server.Http", so its registry key differs
	// from the parent's; it reads the parent's ini file.
	super(aParentPlatformManager.getName() + "." + aName, aParentPlatformManager.getIniFile());
	listenerList = new CopyOnWriteArrayList<ILoggerManager.IloggerListener>();
	listenerService = ThreadUtil.newFixedThreadPool(PlatformManagerImpl.class, 1);
	scheduler = new Scheduler();
	parentPlatformManager = aParentPlatformManager;
	platform = new File(aParentPlatformManager.getPlatform()).getCanonicalPath();
	platformBin = aParentPlatformManager.getPlatformBin();
	platformConf = aParentPlatformManager.getPlatformConf();
	platformConfIni = aParentPlatformManager.getPlatformConfIni();
	platformLogs = aParentPlatformManager.getPlatformLogs();
	// Shares the parent's trace file and level; log calls on this child go to the parent, which
	// traces them under the parent's name.
	traceFile = aParentPlatformManager.getTraceFile();
	logLevel = aParentPlatformManager.getLogLevel();
	checkDoubleInstantiation(this);
	info(StringUtil.formatAsString(SystemUtil.getPropertyMap(), '\n', '='));
	info("Platform launched from path(" + platform + ")");
	getPropertyManager().start();
    }

    private static void checkDoubleInstantiation(PlatformManagerImpl aPlatformManager) throws Exception {
	// Only an exact repeat of runtime class and manager name is refused; the same name under
	// another subclass registers separately.
	String aKey = aPlatformManager.getClass().getName() + "(" + aPlatformManager.getName() + ")";
	if (!platformManagerMap.containsKey(aKey)) {
	    platformManagerMap.put(aKey, aPlatformManager);
	    aPlatformManager.info("PlatformManager(" + aKey + ") instantiation has been registered.");
	} else {
	    // The refused instance releases the scheduler and listener threads made before this check
	    aPlatformManager.scheduler.cancel();
	    aPlatformManager.listenerService.shutdown();
	    throw new Exception("PlatformManager(" + aKey + ") has already been instanciated!!!");
	}
    }

    /**
     * Lets the same class and name be constructed again after a stop; an unknown key is ignored.
     */
    private static void removeInstantiation(PlatformManagerImpl aPlatformManager) throws Exception {
	String aKey = aPlatformManager.getClass().getName() + "(" + aPlatformManager.getName() + ")";
	if (platformManagerMap.containsKey(aKey)) {
	    platformManagerMap.remove(aKey);
	    aPlatformManager.info("PlatformManager(" + aKey + ") instantiation has been removed.");
	}
    }

    protected void specificStart() throws Exception {
	super.specificStart();

	// Monitor the platform every 5 minutes
	scheduler.schedule(new SchedulerTask() {

	    public void run() {
		try {
		    // A new ApplicationMonitoring is built on each run for the platform directory with
		    // both limits at 95; any exception is caught and logged with its stack trace instead
		    // of escaping the task.
		    ApplicationMonitoring aMonitoring = new ApplicationMonitoring(PlatformManagerImpl.this,
			    PlatformManagerImpl.this.platform, 95, 95);
		    aMonitoring.monitor();
		} catch (Exception e) {
		    PlatformManagerImpl.this.error(e, true);
		}
	    }
	}, new DateMinuteIterator(Calendar.getInstance().getTime(), 5));
    }

    /**
     * Unregisters first, then stops the configuration side, the scheduler and the listener thread,
     * and closes the trace file last; shutdown still lets already queued listener calls run.
     */
    protected void specificStop() throws Exception {
	removeInstantiation(this);
	super.specificStop();
	scheduler.cancel();
	listenerService.shutdown();
	traceFile.closeLogFile();
    }

    /**
     * Resolution order: a non-empty JVM system property of that name is returned as is, without
     * checking the directory. Otherwise the file named by system property "config.properties" is
     * read, and its value for the name must be an existing directory, returned in canonical form.
     * Every other outcome throws an exception with its own message.
     */
    public static String getProperty(String aPropertyName) throws Exception {
	//Read in system variable
	String aPropertyValue = System.getProperty(aPropertyName);
	if (!StringUtil.isEmptyOrNull(aPropertyValue)) {
	    return aPropertyValue;
	}
	//Read config.properties
	String aConfigFilePath = System.getProperty(CONFIG_PROPERTIES);
	if (!StringUtil.isEmptyOrNull(aConfigFilePath)) {
	    File aConfigFile = new File(aConfigFilePath).getCanonicalFile();
	    if (aConfigFile.exists()) {
		if (aConfigFile.isFile()) {
		    String aFileContent = FileUtil.getContent(aConfigFile);
		    // One key=value per line; a line "server.platform=/opt/p" gives "/opt/p" for
		    // "server.platform".
		    Map<String, String> aValueMap = StringUtil.parseAsStringMap(aFileContent, '\n', '=');
		    String aValue = aValueMap.get(aPropertyName);
		    if (!StringUtil.isEmptyOrNull(aValue)) {
			File aPlatformFile = new File(aValue).getCanonicalFile();
			if (aPlatformFile.exists()) {
			    if (aPlatformFile.isDirectory()) {
				return aPlatformFile.getPath();
			    } else {
				throw new Exception("Invalid value(" + aValue + ") for property(" + aPropertyName
					+ ") from file(" + aConfigFile + "): File(" + aPlatformFile
					+ ") is not a valid file.");
			    }
			} else {
			    throw new Exception("Invalid value(" + aValue + ") for property(" + aPropertyName
				    + ") from file(" + aConfigFile + "): File(" + aPlatformFile + ") does not exist.");
			}
		    } else {
			throw new Exception("Empty value for property(" + aPropertyName + ") from file("
				+ aConfigFile + ").");
		    }
		} else {
		    throw new Exception("Invalid value(" + aConfigFilePath + ") for system property("
			    + CONFIG_PROPERTIES + "): File(" + aConfigFile + ") is not a valid file.");
		}
	    } else {
		throw new Exception("Invalid value(" + aConfigFilePath + ") for system property("
			+ CONFIG_PROPERTIES + "): File(" + aConfigFile + ") does not exist.");
	    }
	} else {
	    throw new Exception("Empty value for system property(" + CONFIG_PROPERTIES + ").");
	}
    }

    /**
     * Numeric scale shared with trace: 1 error, 2 warning, 3 info, 4 debug. A level of 0 or below
     * disables all four, and 4 or more enables all.
     */
    public boolean isDebugEnabled() {
	return logLevel >= 4;
    }

    public boolean isErrorEnabled() {
	return logLevel >= 1;
    }

    public boolean isInfoEnabled() {
	return logLevel >= 3;
    }

    public boolean isWarningEnabled() {
	return logLevel >= 2;
    }

    /**
     * A child forwards without checking its own level. A root checks the level, traces at 4, then
     * queues one onDebug per listener registered at that moment; info, warning and error follow
     * the same pattern with levels 3, 2 and 1.
     */
    public void debug(final String aText) {
	if (parentPlatformManager != null) {
	    parentPlatformManager.debug(aText);
	} else if (isDebugEnabled()) {
	    trace(4, aText);
	    for (final ILoggerManager.IloggerListener aListener : listenerList) {
		listenerService.execute(new SimpleTask(new SimpleTaskProcessor() {

		    public void process() throws Exception {
			aListener.onDebug(aText);
		    }
		}));
	    }
	}
    }

    public void info(final String aText) {
	if (parentPlatformManager != null) {
	    parentPlatformManager.info(aText);
	} else if (isInfoEnabled()) {
	    trace(3, aText);
	    for (final ILoggerManager.IloggerListener aListener : listenerList) {
		listenerService.execute(new SimpleTask(new SimpleTaskProcessor() {

		    public void process() throws Exception {
			aListener.onInfo(aText);
		    }
		}));
	    }
	}
    }

    public void warning(final String aText) {
	if (parentPlatformManager != null) {
	    parentPlatformManager.warning(aText);
	} else if (isWarningEnabled()) {
	    trace(2, aText);
	    for (final ILoggerManager.IloggerListener aListener : listenerList) {
		listenerService.execute(new SimpleTask(new SimpleTaskProcessor() {

		    public void process() throws Exception {
			aListener.onWarning(aText);
		    }
		}));
	    }
	}
    }

    public void error(final String aText) {
	if (parentPlatformManager != null) {
	    parentPlatformManager.error(aText);
	} else if (isErrorEnabled()) {
	    trace(1, aText);
	    for (final ILoggerManager.IloggerListener aListener : listenerList) {
		listenerService.execute(new SimpleTask(new SimpleTaskProcessor() {

		    public void process() throws Exception {
			aListener.onError(aText);
		    }
		}));
	    }
	}
    }

    /**
     * The trace gets ErrorUtil's formatting of the throwable while listeners receive the throwable
     * itself; a requested stack trace goes to standard error before either.
     */
    public void error(final Throwable e, boolean isPrintStackTrace) {
	if (parentPlatformManager != null) {
	    parentPlatformManager.error(e, isPrintStackTrace);
	} else if (isErrorEnabled()) {
	    if (isPrintStackTrace) {
		e.printStackTrace();
	    }
	    String aMessage = ErrorUtil.formatError(e);
	    trace(1, aMessage);
	    for (final ILoggerManager.IloggerListener aListener : listenerList) {
		listenerService.execute(new SimpleTask(new SimpleTaskProcessor() {

		    public void process() throws Exception {
			aListener.onError(e);
		    }
		}));
	    }
	}
    }

    /**
     * Text with several lines becomes one trace entry per line, at the same level and under this
     * manager's name. One trailing \n or \r is cut from each line, so a line ending in \r\n keeps
     * its \r. Single-line text goes in unchanged.
     */
    protected void trace(int aLevel, String aText) {
	String[] aTokenList = StringUtil.parseAsStringArray(aText, '\n');
	if (!CollectionUtil.isEmptyOrNull(aTokenList) && aTokenList.length > 1) {
	    for (String aToken : aTokenList) {
		if (aToken.endsWith("\n") || aToken.endsWith("\r")) {
		    aToken = aToken.substring(0, aToken.length() - 1);
		}
		getTraceFile().add(getName(), aLevel, aToken);
	    }
	} else {
	    getTraceFile().add(getName(), aLevel, aText);
	}
    }

    /**
     * Only a root manager notifies its listeners, since a child forwards its log calls to the
     * parent.
     */
    public final void registerListener(ILoggerManager.IloggerListener aListener) {
	listenerList.add(aListener);
    }

    public String getPlatform() {
	return platform;
    }

    public String getPlatformLogs() {
	return platformLogs;
    }

    public String getPlatformBin() {
	return platformBin;
    }

    public String getPlatformConf() {
	return platformConf;
    }

    public String getPlatformConfIni() {
	return platformConfIni;
    }

    public String getPlatformData() {
	return null;
    }

    public TraceFile getTraceFile() {
	return traceFile;
    }

    public int getLogLevel() {
	return logLevel;
    }

    /**
     * Other code can schedule tasks on the same scheduler that specificStop cancels.
     */
    public Scheduler getScheduler() {
	return scheduler;
    }

}
