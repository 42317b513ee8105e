/*
 * Tests that property managers resolve typed properties from ini data and log them. Three sources
 * are covered: a configuration property manager taken from a platform manager whose conf ini is
 * written into a temporary folder, a singleton manager built straight on an in-memory IniFile that
 * holds a password, and an IniPropertyContainer that loads its registered properties from a file.
 * Results are read back through getters, a RecordingLogger's lines, the platform's trace file, or
 * a java.util.logging handler attached to the container's logger.
 */
package com.taldevia.manager.configuration.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldevia.manager.configuration.ini.IniFile;
import com.taldevia.manager.log.RecordingLogger;
import com.taldevia.manager.platform.RootPlatformManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyManagerTest
{
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	@Test
	public void configurationPropertyManagerReadsItsParentsIniAndFindsProperties() throws Exception
	{
		// The ini holds only level and onscreen under [trace], so every lookup of another key or
		// section below is expected to return null.
		String aPlatform=RootPlatformManager.createPlatform(folder.getRoot(), "Props", "[trace]", "level=3", "onscreen=no");
		RootPlatformManager aParent=new RootPlatformManager("Props", aPlatform);
		try
		{
			ConfigurationPropertyManagerImpl aManager=(ConfigurationPropertyManagerImpl) aParent.getPropertyManager();

			assertTrue(aManager.isStarted());
			assertEquals(Integer.valueOf(3), aManager.TRACE__LEVEL.getValue());
			// Although the ini says onscreen=no, the manager is expected to report TRUE here, and
			// it logs onscreen=true below.
			assertEquals(Boolean.TRUE, aManager.TRACE__ONSCREEN.getValue());
			assertEquals(aManager.TRACE__LEVEL, aManager.getProperty("trace", "level"));
			assertNull(aManager.getProperty("trace", "size"));
			assertNull(aManager.getProperty("none", "level"));
			// Section and property names come back in ini order; they are copied into ArrayLists
			// so they compare equal with plain lists.
			assertEquals(Arrays.asList("trace"), new ArrayList<String>(aManager.getSectionNameList()));
			assertEquals(Arrays.asList("level", "onscreen"), new ArrayList<String>(aManager.getPropertyNameList("trace")));
			assertNull(aManager.getPropertyNameList("none"));

			aManager.log();
			List<String> aTrace=RootPlatformManager.readTrace(aPlatform);
			// Only the last trace line is checked: log() is expected to end with onscreen, the
			// second of the two trace properties.
			assertTrue(aTrace.get(aTrace.size()-1).endsWith("[ConfigurationPropertyManagerImpl] [trace] onscreen=true"));
		}
		finally
		{
			// Stopping in finally releases the manager even when an assertion fails, since a
			// second manager with the same class and name is refused while the first still runs.
			aParent.stop();
		}
	}

	@Test
	public void singletonPropertyManagerLogsValuesWithPasswordsMasked() throws Exception
	{
		RecordingLogger aLogger=new RecordingLogger();
		IniFile anIniFile=new IniFile();
		anIniFile.setPropertyString("db", "user", "admin");
		anIniFile.setPropertyString("db", "password", "secret");
		SingletonPropertyManagerImpl aManager=new SingletonPropertyManagerImpl(aLogger, "db", anIniFile);
		new PropertyString(aManager, true, "User", "db", "user");
		new PropertyPassword(aManager, "Password", "db", "password", "none");
		aManager.start();
		// Clearing after start() drops whatever start() logged, so the assertion sees only the
		// output of log().
		aLogger.lineList.clear();
		aManager.log();

		// Each line carries the manager name "db", then the section "[db]"; the password value is
		// logged as asterisks instead of "secret".
		assertEquals(Arrays.asList("INFO [db] [db] user=admin", "INFO [db] [db] password=***********"), aLogger.lineList);
		aManager.stop();
	}

	@Test
	public void iniPropertyContainerLoadsAndLogsItsProperties() throws Exception
	{
		File aFile=folder.newFile("container.ini");
		Files.write(aFile.toPath(), Arrays.asList("[mail]", "host=smtp.example.com"));
		IniPropertyContainer aContainer=new IniPropertyContainer(aFile.getPath());
		SingletonPropertyManagerImpl aManager=new SingletonPropertyManagerImpl(new RecordingLogger(), "mail", aContainer.getIniFile());
		PropertyString aHost=new PropertyString(aManager, true, "Host", "mail", "host");
		// The file has no port key, so the default of 25 stands after load.
		PropertyInteger aPort=new PropertyInteger(aManager, "Port", "mail", "port", Integer.valueOf(25));
		aContainer.register(aHost);
		aContainer.register(aPort);

		final List<String> aMessageList=new ArrayList<String>();
		Handler aHandler=new Handler()
		{
			public void publish(LogRecord aRecord)
			{
				aMessageList.add(aRecord.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		};
		// The logger is a static field, so the handler is removed in finally; left attached, it
		// would keep collecting messages from later tests.
		IniPropertyContainer.logger.addHandler(aHandler);
		try
		{
			aContainer.load();
			aContainer.log();
		}
		finally
		{
			IniPropertyContainer.logger.removeHandler(aHandler);
		}

		assertEquals("smtp.example.com", aHost.getValue());
		assertEquals(Integer.valueOf(25), aPort.getValue());
		// load() logs each value prefixed with the file path, then log() logs them again without
		// the path, giving four messages in that order.
		assertEquals(Arrays.asList("[" + aFile.getPath() + "] [mail] host=smtp.example.com", "[" + aFile.getPath() + "] [mail] port=25",
			"[mail] host=smtp.example.com", "[mail] port=25"), aMessageList);
	}
}
