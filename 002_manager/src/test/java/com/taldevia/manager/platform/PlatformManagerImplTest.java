/*
 * Tests the platform manager through RootPlatformManager helpers that build a platform directory
 * with a [trace] level and read back its trace file. A root manager passes each log call to its
 * listeners and writes level-numbered, name-prefixed trace lines. A child takes a dotted name,
 * shares the parent's trace file and ini, and is held to the parent's level. System properties the
 * helpers may set are cleared after each test.
 */
package com.taldevia.manager.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Part 002's PlatformManagerImpl, which stands over 001's on this module's class path.
 */
public class PlatformManagerImplTest
{
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	/**
	 * Runs after every test, so a value set by one test cannot steer the next.
	 */
	@After
	public void clearSystemProperties()
	{
		System.clearProperty(PlatformManagerImpl.CONFIG_PROPERTIES);
		System.clearProperty("sysprop.platform");
	}

	@Test
	public void rootManagerTracesMonitorsAndTellsListenersInOrder() throws Exception
	{
		assertTrue(PlatformManagerImpl.class.getProtectionDomain().getCodeSource().getLocation().getPath().contains("002_manager"));
		String aPlatform=RootPlatformManager.createPlatform(folder.getRoot(), "Root", "[trace]", "level=4");
		RootPlatformManager aManager=new RootPlatformManager("Root", aPlatform);
		assertEquals(Arrays.asList("DEBUG step 1", "INFO step 2", "WARNING step 3a\r\nstep 3b", "ERROR step 4", "ERROR step 5"),
			RootPlatformManager.linesWith(RootPlatformManager.logEachLevel(aManager, "step 3a\r\nstep 3b"), "step"));
		List<String> aTrace=RootPlatformManager.readTrace(aPlatform);
		// Trace lines carry the level as a number, from 4 for debug to 1 for error. The two-line
		// warning becomes two lines, each with its own prefix, while the listener line above kept
		// it whole. The exception is written as its class name and message.
		assertEquals(Arrays.asList("[4] [Root] step 1", "[3] [Root] step 2", "[2] [Root] step 3a", "[2] [Root] step 3b", "[1] [Root] step 4",
			"[1] [Root] java.lang.Exception: step 5"), RootPlatformManager.linesWith(aTrace, "step"));
		// At level 4 exactly one memory line is traced, tagged as level 3.
		assertEquals(1, RootPlatformManager.linesWith(aTrace, "[3] [Root] Memory used").size());
	}

	@Test
	public void childForwardsToItsParentWhichFiltersByLevelAndLogsOnAfterIt() throws Exception
	{
		String aPlatform=RootPlatformManager.createPlatform(folder.getRoot(), "Parent", "[trace]", "level=2");
		RootPlatformManager aParent=new RootPlatformManager("Parent", aPlatform);
		RootPlatformManager aChild=new RootPlatformManager("child", aParent);
		assertEquals("Parent.child", aChild.getName());
		// The trace file must be the very same object, while the ini need only be equal.
		assertSame(aParent.getTraceFile(), aChild.getTraceFile());
		assertEquals(aParent.getPlatformConfIni(), aChild.getPlatformConfIni());
		aChild.start();
		aChild.info("child info");
		aChild.warning("child warning");
		aChild.stop();
		aParent.error("after child");
		aParent.stop();

		List<String> aTrace=RootPlatformManager.readTrace(aPlatform);
		// At level 2 the child's info is dropped. Its warning is traced under the parent's name,
		// not Parent.child, and the parent still traces after the child stops.
		assertEquals(Arrays.asList("[2] [Parent] child warning", "[1] [Parent] after child"), RootPlatformManager.linesWith(aTrace, "child"));
	}

	@Test
	public void platformComesFromTheSystemPropertyOrConfigPropertiesElseGetPropertyThrows() throws Exception
	{
		// The helper checks both sources of the platform: the system property and the config
		// properties file.
		RootPlatformManager.assertPlatformComesFromTheSystemPropertyOrTheConfigPropertiesFile(folder.getRoot());
		RootPlatformManager.assertGetPropertyThrows(folder.getRoot());
	}

	@Test
	public void sameClassAndNameTwiceThrowsUntilTheFirstIsStopped() throws Exception
	{
		// Only once the first instance is stopped may a second with the same class and name be
		// built.
		RootPlatformManager.assertSameClassAndNameTwiceThrowsUntilTheFirstIsStopped(folder.getRoot());
	}
}
