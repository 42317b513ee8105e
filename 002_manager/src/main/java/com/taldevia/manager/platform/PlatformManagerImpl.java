/*
 * Base for a platform manager that finds a platform directory, derives its bin, conf and logs
 * paths, writes log lines to a trace file filtered by a numeric level, and schedules an
 * application monitoring job when started. A root manager (no parent) reads its own ini file and
 * trace level. A child manager built from a parent reuses the parent's paths, ini file, trace file
 * and level, and forwards every log call to the parent. During construction each manager is
 * registered in a static map keyed by class name and manager name, and it is removed again on
 * stop, so a second live instance with the same key makes its constructor throw. A log call that
 * passes the level check is written to the trace file, and then each registered listener gets the
 * message on a one-thread executor, off the caller's thread.
 */
package com.taldevia.manager.platform;

import com.taldevia.manager.configuration.ConfigurationManagerImpl;
import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.log.ILoggerManager;
import com.taldevia.manager.platform.monitoring.ApplicationMonitoring;
import com.taldevia.schedule.iterators.interval.DateMinuteIterator;
import com.taldevia.trace.TraceFile;
import com.taldevia.util.Util;
import com.taldevia.util.error.ErrorUtil;
import com.taldevia.util.file.FileUtil;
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
    /**
     * Name of the system property whose value is the path of a key=value file that getProperty
     * reads when the requested system property is empty.
     */
    public static final String CONFIG_PROPERTIES = "config.properties";
    protected final static String PROPERTY_PLATFORM = "platform";
    /**
     * Registry of live managers keyed by "class name(manager name)"; entries are added by
     * checkDoubleInstantiation and removed by removeInstantiation.
     */
    private static Map<String, PlatformManagerImpl> platformManagerMap = new HashMap<String, PlatformManagerImpl>();
    /**
     * Null for a root manager; when set, every log call is handed to it and nothing is traced or
     * sent to listeners here.
     */
    private final IPlatformManager parentPlatformManager;
    private final String platform;
    private final String platformBin;
    private final String platformConf;
    private final String platformConfIni;
    private final String platformLogs;
    private final TraceFile traceFile;
    /**
     * Copied from the trace file's max level; compared against thresholds 1 to 4 by the
     * is...Enabled methods.
     */
    private final int logLevel;
    /**
     * Copy-on-write, so registerListener can add while a log call is iterating, and the loop sees
     * a fixed snapshot.
     */
    private final CopyOnWriteArrayList<ILoggerManager.IloggerListener> listenerList = new CopyOnWriteArrayList<ILoggerManager.IloggerListener>();
    /**
     * A single thread, so listener notifications run one at a time in the order they were
     * submitted.
     */
    private final ExecutorService listenerService = ThreadUtil.newFixedThreadPool(PlatformManagerImpl.class, 1);
    private final Scheduler scheduler = new Scheduler();

    /**
     *
     * @param aName a name
     */
    protected PlatformManagerImpl(String aName) throws Exception {
        // Reads the root directory from the property "<lowercased name>.platform", e.g. name
        // "Server" looks up "server.platform", as a system property first and then in the config
        // file.
        this(aName, PlatformManagerImpl.getProperty(aName.toLowerCase() + '.' + PlatformManagerImpl.PROPERTY_PLATFORM));
    }

    /**
     *
     * @param aName a name
     * @param aPlatformDirectory param aPlatformDirectory
     * @throws Exception an exception
     */
    protected PlatformManagerImpl(String aName, String aPlatformDirectory) throws Exception {
        // The ini path is built from the directory as given, e.g. "/opt/p" with name "Server"
        // gives "/opt/p/conf/server.ini".
        super(aName, new IniFile(aPlatformDirectory + File.separator + "conf" + File.separator + aName.toLowerCase() + ".ini"));
        parentPlatformManager = null;
        // Canonical form resolves relative parts such as ".." so that bin, conf and logs below are
        // absolute.
        platform = new File(aPlatformDirectory).getCanonicalPath();
        platformBin = platform + File.separator + "bin";
        platformConf = platform + File.separator + "conf";
        platformConfIni = platformConf + File.separator + getName().toLowerCase() + ".ini";
        platformLogs = platform + File.separator + "logs";
        // Trace level comes from key "level" in section "trace", with 5 when absent; logLevel is
        // then read back from the trace file rather than from the ini.
        traceFile = new TraceFile(getIniFile().getPropertyInt("trace", "level", 5), platformLogs);
        logLevel = traceFile.getMaxlevel();

        // Registration runs after all final fields are set; on a duplicate it throws, so the
        // system properties are not logged and the property manager is not started.
        PlatformManagerImpl.checkDoubleInstantiation(this);
        info(Util.formatMapAsString(SystemUtil.getPropertyMap(), '\n', '='));
        info("Platform launched from path(" + platform + ")");
        getPropertyManager().start();
    }

    /**
     *
     * @param aName a name
     * @param aParentPlatformManager param aParentPlatformManager
     */
    protected PlatformManagerImpl(String aName, IPlatformManager aParentPlatformManager) throws Exception {
        // The name becomes "<parent name>.<aName>", e.g. "Server.Db", so its registry key differs
        // from the parent's; the parent's ini file is shared.
        super(aParentPlatformManager.getName() + "." + aName, aParentPlatformManager.getIniFile());
        parentPlatformManager = aParentPlatformManager;
        platform = new File(aParentPlatformManager.getPlatform()).getCanonicalPath();
        platformBin = aParentPlatformManager.getPlatformBin();
        platformConf = aParentPlatformManager.getPlatformConf();
        platformConfIni = aParentPlatformManager.getPlatformConfIni();
        platformLogs = aParentPlatformManager.getPlatformLogs();
        traceFile = aParentPlatformManager.getTraceFile();
        logLevel = aParentPlatformManager.getLogLevel();

        PlatformManagerImpl.checkDoubleInstantiation(this);
        // With a parent set, these info calls are forwarded to the parent rather than traced by
        // this instance.
        info(Util.formatMapAsString(SystemUtil.getPropertyMap(), '\n', '='));
        info("Platform launched from path(" + platform + ")");
        getPropertyManager().start();
    }

    private static void checkDoubleInstantiation(PlatformManagerImpl aPlatformManager) throws Exception {
        // For example "com.x.ServerManager(Server)"; only the same class with the same name
        // collides.
        String aKey = aPlatformManager.getClass().getName() + "(" + aPlatformManager.getName() + ")";
        if (!PlatformManagerImpl.platformManagerMap.containsKey(aKey)) {
            PlatformManagerImpl.platformManagerMap.put(aKey, aPlatformManager);
            aPlatformManager.info("PlatformManager(" + aKey + ") instantiation has been registered.");
        } else {
            // The refused instance releases the scheduler and listener threads made before this check
            aPlatformManager.scheduler.cancel();
            aPlatformManager.listenerService.shutdown();
            throw new Exception("PlatformManager(" + aKey + ") has already been instanciated!!!");
        }
    }

    private static void removeInstantiation(PlatformManagerImpl aPlatformManager) throws Exception {
        String aKey = aPlatformManager.getClass().getName() + "(" + aPlatformManager.getName() + ")";
        // An absent key does nothing, so stopping an instance twice does not throw here.
        if (PlatformManagerImpl.platformManagerMap.containsKey(aKey)) {
            PlatformManagerImpl.platformManagerMap.remove(aKey);
            aPlatformManager.info("PlatformManager(" + aKey + ") instantiation has been removed.");
        }
    }

    /**
     *
     * @throws Exception an exception
     */
    @Override
    protected void specificStart() throws Exception {
        // The superclass start runs first; the monitoring task is scheduled only if it succeeds.
        super.specificStart();

        // Scheduled with a DateMinuteIterator that starts at the current time with a step of 5.
        scheduler.schedule(new SchedulerTask() {
            @Override
            public void run() {
                try {
                    // A fresh monitor is built for each run on the canonical platform path; any
                    // exception is caught and logged with a printed stack trace instead of leaving
                    // run.
                    ApplicationMonitoring aMonitoring = new ApplicationMonitoring(PlatformManagerImpl.this, platform, 95, 95);
                    aMonitoring.monitor();
                }
                catch (Exception e) {
                    PlatformManagerImpl.this.error(e, true);
                }
            }
        }, new DateMinuteIterator(Calendar.getInstance().getTime(), 5));
    }

    /**
     *
     * @throws Exception an exception
     */
    @Override
    protected void specificStop() throws Exception {
        // Unregistering comes first, so the key is freed even if a later stop step throws, and a
        // new instance with the same class and name can then be built.
        PlatformManagerImpl.removeInstantiation(this);
        super.specificStop();
        // Scheduler and listener executor are released after the superclass stop; shutdown lets
        // already queued listener tasks finish but takes no new ones, and the trace file is closed
        // last.
        scheduler.cancel();
        listenerService.shutdown();
        traceFile.closeLogFile();
    }

    /**
     *
     * @param aPropertyName a propertyName
     * @return value corresponding to aPropertyName
     */
    public static String getProperty(String aPropertyName) throws Exception {
        // Lookup order: a non-empty system property wins and is returned unchecked; otherwise the
        // file named by the system property "config.properties" is used, and every failure there
        // throws rather than returning null.
        String aPropertyValue = System.getProperty(aPropertyName);
        if (!Util.isEmptyOrNullString(aPropertyValue)) {
            return aPropertyValue;
        }
        String aConfigFilePath = System.getProperty(PlatformManagerImpl.CONFIG_PROPERTIES);
        if (!Util.isEmptyOrNullString(aConfigFilePath)) {
            File aConfigFile = new File(aConfigFilePath).getCanonicalFile();
            if (aConfigFile.exists()) {
                if (aConfigFile.isFile()) {
                    // The file is parsed as one key=value pair per line.
                    Map<String, String> aValueMap = Util.parseAsStringMap(FileUtil.getContent(aConfigFile), '\n', '=');
                    String aValue = aValueMap.get(aPropertyName);
                    if (!Util.isEmptyOrNullString(aValue)) {
                        // A value from the file must name an existing directory, e.g.
                        // "server.platform=../p" is resolved against the working directory and its
                        // canonical path is returned.
                        File aPlatformFile = new File(aValue).getCanonicalFile();
                        if (aPlatformFile.exists()) {
                            if (aPlatformFile.isDirectory()) {
                                return aPlatformFile.getPath();
                            } else {
                                throw new Exception("Invalid value(" + aValue + ") for property(" + aPropertyName + ") from file(" + aConfigFile + "): File(" + aPlatformFile + ") is not a valid file.");
                            }
                        } else {
                            throw new Exception("Invalid value(" + aValue + ") for property(" + aPropertyName + ") from file(" + aConfigFile + "): File(" + aPlatformFile + ") does not exist.");
                        }
                    } else {
                        throw new Exception("Empty value for property(" + aPropertyName + ") from file(" + aConfigFile + ").");
                    }
                } else {
                    throw new Exception("Invalid value(" + aConfigFilePath + ") for system property(" + PlatformManagerImpl.CONFIG_PROPERTIES + "): File(" + aConfigFile + ") is not a valid file.");
                }
            } else {
                throw new Exception("Invalid value(" + aConfigFilePath + ") for system property(" + PlatformManagerImpl.CONFIG_PROPERTIES + "): File(" + aConfigFile + ") does not exist.");
            }
        } else {
            throw new Exception("Empty value for system property(" + PlatformManagerImpl.CONFIG_PROPERTIES + ").");
        }
    }

    /**
     *
     * @return if debug is enabled
     */
    @Override
    public boolean isDebugEnabled() {
        // Thresholds are error 1, warning 2, info 3, debug 4; for example level 2 allows error and
        // warning only, and the default 5 allows all four.
        return logLevel >= 4;
    }

    /**
     *
     * @return if error is enabled
     */
    @Override
    public boolean isErrorEnabled() {
        return logLevel >= 1;
    }

    /**
     *
     * @return if info is enabled
     */
    @Override
    public boolean isInfoEnabled() {
        return logLevel >= 3;
    }

    /**
     *
     * @return if warning is enabled
     */
    @Override
    public boolean isWarningEnabled() {
        return logLevel >= 2;
    }

    /**
     *
     * @param aText param aText
     */
    @Override
    public void debug(final String aText) {
        // A child does no level check of its own; the parent decides whether the text is kept.
        if (parentPlatformManager != null) {
            parentPlatformManager.debug(aText);
        } else if (isDebugEnabled()) {
            // The trace level passed here matches this method's threshold, as with 3, 2 and 1 in
            // the methods below.
            trace(4, aText);
            for (final ILoggerManager.IloggerListener aListener : listenerList) {
                // Each listener gets its own task; the final parameter lets the anonymous
                // processor capture the text.
                listenerService.execute(new SimpleTask(
                        new SimpleTaskProcessor() {
                            public void process() throws Exception {
                                aListener.onDebug(aText);
                            }
                        }));
            }
        }
    }

    /**
     *
     * @param aText param aText
     */
    @Override
    public void info(final String aText) {
        if (parentPlatformManager != null) {
            parentPlatformManager.info(aText);
        } else if (isInfoEnabled()) {
            trace(3, aText);
            for (final ILoggerManager.IloggerListener aListener : listenerList) {
                listenerService.execute(new SimpleTask(
                        new SimpleTaskProcessor() {
                            public void process() throws Exception {
                                aListener.onInfo(aText);
                            }
                        }));
            }
        }
    }

    /**
     *
     * @param aText param aText
     */
    @Override
    public void warning(final String aText) {
        if (parentPlatformManager != null) {
            parentPlatformManager.warning(aText);
        } else if (isWarningEnabled()) {
            trace(2, aText);
            for (final ILoggerManager.IloggerListener aListener : listenerList) {
                listenerService.execute(new SimpleTask(
                        new SimpleTaskProcessor() {
                            public void process() throws Exception {
                                aListener.onWarning(aText);
                            }
                        }));
            }
        }
    }

    /**
     *
     * @param aText param aText
     */
    @Override
    public void error(final String aText) {
        if (parentPlatformManager != null) {
            parentPlatformManager.error(aText);
        } else if (isErrorEnabled()) {
            trace(1, aText);
            for (final ILoggerManager.IloggerListener aListener : listenerList) {
                listenerService.execute(new SimpleTask(
                        new SimpleTaskProcessor() {
                            public void process() throws Exception {
                                aListener.onError(aText);
                            }
                        }));
            }
        }
    }

    /**
     *
     * @param e param e
     * @param isPrintStackTrace param isPrintStackTrace
     */
    @Override
    public void error(final Throwable e, boolean isPrintStackTrace) {
        if (parentPlatformManager != null) {
            parentPlatformManager.error(e, isPrintStackTrace);
        } else if (isErrorEnabled()) {
            if (isPrintStackTrace) {
                // The stack trace goes to standard error before the formatted text is traced;
                // listeners receive the Throwable itself, not the formatted message.
                e.printStackTrace();
            }
            String aMessage = ErrorUtil.formatError(e);
            trace(1, aMessage);
            for (final ILoggerManager.IloggerListener aListener : listenerList) {
                listenerService.execute(new SimpleTask(
                        new SimpleTaskProcessor() {
                            public void process() throws Exception {
                                aListener.onError(e);
                            }
                        }));
            }
        }
    }

    /**
     *
     * @param aLevel param aLevel
     * @param aText param aText
     */
    protected void trace(int aLevel, String aText) {
        // A text with several lines is split so each line becomes its own trace entry under this
        // manager's name, e.g. "a\nb" gives entries "a" and "b"; a one-line text is added whole.
        String[] aTokenList = Util.parseAsStringArray(aText, '\n');
        if ((!Util.isEmptyOrNull(aTokenList)) && (aTokenList.length > 1)) {
            for (String aToken : aTokenList) {
                // Removes a single trailing line-break character left on a token, e.g. "a\r" from
                // a CRLF text becomes "a".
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
     * Register a listener
     *
     * @param aListener param aListener
     */
    public final void registerListener(ILoggerManager.IloggerListener aListener) {
        // Nothing checks for duplicates, so a listener registered twice is notified twice for each
        // message.
        listenerList.add(aListener);
    }

    /**
     * Returns the platform
     *
     * @return platform
     */
    @Override
    public String getPlatform() {
        return platform;
    }

    /**
     * Returns the platform logs
     *
     * @return platformLogs
     */
    @Override
    public String getPlatformLogs() {
        return platformLogs;
    }

    /**
     * Returns the platform bin
     *
     * @return platformBin
     */
    @Override
    public String getPlatformBin() {
        return platformBin;
    }

    /**
     * Returns the platform conf
     *
     * @return platformConf
     */
    @Override
    public String getPlatformConf() {
        return platformConf;
    }

    /**
     * Returns the platform ini conf
     *
     * @return platformConfIni
     */
    @Override
    public String getPlatformConfIni() {
        return platformConfIni;
    }

    /**
     * Returns the platform data
     *
     * @return null
     */
    @Override
    public String getPlatformData() {
        // Always null; no data directory is derived from the platform path.
        return null;
    }

    /**
     * Returns the traceFile
     *
     * @return traceFile
     */
    @Override
    public TraceFile getTraceFile() {
        return traceFile;
    }

    /**
     * Returns the logLevel
     *
     * @return logLevel
     */
    @Override
    public int getLogLevel() {
        return logLevel;
    }

    /**
     * A internal job scheduler
     *
     * @return a scheduler
     */
    public Scheduler getScheduler() {
        // The same scheduler that runs the monitoring task; anything scheduled through it ends
        // when specificStop cancels it.
        return scheduler;
    }
}
