package com.taldevia.manager.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldevia.manager.configuration.property.ConfigurationPropertyManagerImpl;
import com.taldevia.manager.configuration.property.IConfigurationPropertyManager;
import com.taldevia.manager.log.RecordingLogger;
import com.taldevia.trace.TraceFile;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A caller's platform manager for the tests: a root on a platform folder, or a child of another.
 */
public class RootPlatformManager extends PlatformManagerImpl
{
	public RootPlatformManager(String aName) throws Exception
	{
		super(aName);
	}

	public RootPlatformManager(String aName, String aPlatformDirectory) throws Exception
	{
		super(aName, aPlatformDirectory);
	}

	public RootPlatformManager(String aName, IPlatformManager aParentPlatformManager) throws Exception
	{
		super(aName, aParentPlatformManager);
	}

	@Override
	protected IConfigurationPropertyManager createPropertyManager() throws Exception
	{
		return new ConfigurationPropertyManagerImpl(this);
	}

	/**
	 * Writes conf/<name>.ini with the given lines into aFolder and returns the folder's path.
	 */
	public static String createPlatform(File aFolder, String aName, String... aLineList) throws Exception
	{
		File aConfFolder=new File(aFolder, "conf");
		aConfFolder.mkdirs();
		Files.write(new File(aConfFolder, aName.toLowerCase() + ".ini").toPath(), Arrays.asList(aLineList));
		return aFolder.getPath();
	}

	/**
	 * The lines holding aText, each from its level on (the date left out).
	 */
	public static List<String> linesWith(List<String> aLineList, String aText)
	{
		List<String> aResult=new ArrayList<String>();
		for (String aLine : aLineList)
		{
			if (aLine.contains(aText))
			{
				aResult.add(aLine.substring(aLine.indexOf(" [")+1));
			}
		}
		return aResult;
	}

	public static List<String> readTrace(String aPlatform) throws Exception
	{
		return Files.readAllLines(Paths.get(aPlatform, "logs", TraceFile.FILE_NAME));
	}

	/**
	 * Starts aManager with a listener, logs "step 1" to "step 5" at debug, info, warning (aWarning),
	 * error and error with an exception, waits for the last line and the first monitoring, stops it
	 * and returns what the listener was told.
	 */
	public static List<String> logEachLevel(RootPlatformManager aManager, String aWarning) throws Exception
	{
		RecordingLogger aListener=new RecordingLogger();
		aManager.registerListener(aListener);
		aManager.start();
		aManager.debug("step 1");
		aManager.info("step 2");
		aManager.warning(aWarning);
		aManager.error("step 4");
		aManager.error(new Exception("step 5"), false);
		assertTrue(aListener.awaitLine("ERROR step 5"));
		assertTrue(aListener.awaitLine("INFO Threads live"));
		aManager.stop();
		return aListener.lineList;
	}

	/**
	 * Checks that a root named after the system property "sysprop.platform", then one named after
	 * "fileprop.platform" in the file that "config.properties" names, runs on that folder.
	 */
	public static void assertPlatformComesFromTheSystemPropertyOrTheConfigPropertiesFile(File aFolder) throws Exception
	{
		File aDirectory=new File(aFolder, "platform");
		aDirectory.mkdirs();
		System.setProperty("sysprop.platform", aDirectory.getPath());
		RootPlatformManager aManager=new RootPlatformManager("SysProp");
		aManager.stop();
		assertEquals(aDirectory.getCanonicalPath(), aManager.getPlatform());

		File aConfigFile=new File(aFolder, "config.properties");
		Files.write(aConfigFile.toPath(), Arrays.asList("other=1", " fileprop.platform = " + aDirectory.getPath() + " "));
		System.setProperty(PlatformManagerImpl.CONFIG_PROPERTIES, aConfigFile.getPath());
		aManager=new RootPlatformManager("FileProp");
		aManager.stop();
		assertEquals(aDirectory.getCanonicalPath(), aManager.getPlatform());
	}

	/**
	 * Checks that getProperty throws for each missing or invalid value, with config.properties
	 * empty, missing, a folder, or naming a platform that is empty, missing or a file.
	 */
	public static void assertGetPropertyThrows(File aFolder) throws Exception
	{
		File aConfigFile=new File(aFolder, "invalid.properties");
		File aFile=new File(aFolder, "plain.txt");
		Files.write(aFile.toPath(), Arrays.asList("plain"));
		Files.write(aConfigFile.toPath(), Arrays.asList("missing.platform=" + new File(aFolder, "none"), "file.platform=" + aFile));
		String[][] aCaseList=
		{
			{"", "x.platform", "Empty value for system property(config.properties)."},
			{aFolder + "/none.properties", "x.platform", "does not exist."},
			{aFolder.getPath(), "x.platform", "is not a valid file."},
			{aConfigFile.getPath(), "x.platform", "Empty value for property(x.platform) from file("},
			{aConfigFile.getPath(), "missing.platform", "/none) does not exist."},
			{aConfigFile.getPath(), "file.platform", "/plain.txt) is not a valid file."},
		};
		for (String[] aCase : aCaseList)
		{
			System.setProperty(PlatformManagerImpl.CONFIG_PROPERTIES, aCase[0]);
			try
			{
				PlatformManagerImpl.getProperty(aCase[1]);
				fail(aCase[2]);
			}
			catch (Exception e)
			{
				assertTrue(e.getMessage(), e.getMessage().contains(aCase[2]));
			}
		}
	}

	/**
	 * Checks that a second manager of this class and name is refused while the first runs, and
	 * accepted once it is stopped.
	 */
	public static void assertSameClassAndNameTwiceThrowsUntilTheFirstIsStopped(File aFolder) throws Exception
	{
		String aPlatform=createPlatform(aFolder, "Twice");
		RootPlatformManager aManager=new RootPlatformManager("Twice", aPlatform);
		try
		{
			new RootPlatformManager("Twice", aPlatform);
			fail();
		}
		catch (Exception e)
		{
			assertEquals("PlatformManager(" + RootPlatformManager.class.getName() + "(Twice)) has already been instanciated!!!", e.getMessage());
		}
		aManager.stop();
		new RootPlatformManager("Twice", aPlatform).stop();
	}
}
