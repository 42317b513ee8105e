/*
 * Tests PlatformManagerImpl through RootPlatformManager on temporary platform folders. It covers
 * tracing and listener output at each level along with monitoring, trace-level filtering and the
 * splitting of multi-line text, and finding the platform from a system property or a
 * config.properties file. It also checks that a second manager with the same class and name is
 * refused, that a child shares its parent's ini, trace file and log folder, and that the empty
 * manager writes to standard output. Traces are read from the platform's logs folder after the
 * managers stop.
 */
package com.taldevia.manager.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.taldevia.manager.log.RecordingLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlatformManagerTest
{
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	/**
	 * The tests set these system properties, and clearing them after each test keeps one test's
	 * platform lookup from reaching into the next.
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
		String aPlatform=RootPlatformManager.createPlatform(folder.getRoot(), "Root", "[trace]", "level=4");
		RootPlatformManager aManager=new RootPlatformManager("Root", aPlatform);
		// The listener receives all five steps with level words; the exception step arrives as its
		// message.
		assertEquals(Arrays.asList("DEBUG step 1", "INFO step 2", "WARNING step 3", "ERROR step 4", "ERROR step 5"),
			RootPlatformManager.linesWith(RootPlatformManager.logEachLevel(aManager, "step 3"), "step"));
		List<String> aTrace=RootPlatformManager.readTrace(aPlatform);
		// The trace writes levels as numbers, from debug 4 down to error 1, and writes the
		// exception with its class name; with level=4 nothing is filtered out.
		assertEquals(Arrays.asList("[4] [Root] step 1", "[3] [Root] step 2", "[2] [Root] step 3", "[1] [Root] step 4", "[1] [Root] java.lang.Exception: step 5"),
			RootPlatformManager.linesWith(aTrace, "step"));
		// Exactly one memory line is expected, from the first monitoring run that logEachLevel
		// waits for.
		assertEquals(1, RootPlatformManager.linesWith(aTrace, "[3] [Root] Memory used").size());
		// The conf ini path is canonical and uses the manager name in lower case, as
		// createPlatform writes it.
		assertEquals(new File(aPlatform).getCanonicalPath() + File.separator + "conf" + File.separator + "root.ini", aManager.getPlatformConfIni());
	}

	@Test
	public void traceLevelFiltersAndMultiLineTextIsSplit() throws Exception
	{
		String aPlatform=RootPlatformManager.createPlatform(folder.getRoot(), "Quiet", "[trace]", "level=2");
		RootPlatformManager aManager=new RootPlatformManager("Quiet", aPlatform);
		// Level 2 keeps only warnings and errors, so these two lines never reach the trace.
		aManager.debug("hidden debug");
		aManager.info("hidden info");
		// The CRLF splits the warning into two trace lines, and each one gets its own level and
		// name.
		aManager.warning("first\r\nsecond");
		aManager.stop();

		assertEquals(Arrays.asList("[2] [Quiet] first", "[2] [Quiet] second"), RootPlatformManager.linesWith(RootPlatformManager.readTrace(aPlatform), "[Quiet]"));
	}

	@Test
	public void platformComesFromTheSystemPropertyOrTheConfigPropertiesFile() throws Exception
	{
		RootPlatformManager.assertPlatformComesFromTheSystemPropertyOrTheConfigPropertiesFile(folder.getRoot());
	}

	@Test
	public void getPropertyThrowsForEachMissingOrInvalidValue() throws Exception
	{
		RootPlatformManager.assertGetPropertyThrows(folder.getRoot());
	}

	@Test
	public void sameClassAndNameTwiceThrowsUntilTheFirstIsStopped() throws Exception
	{
		RootPlatformManager.assertSameClassAndNameTwiceThrowsUntilTheFirstIsStopped(folder.getRoot());
	}

	@Test
	public void childSharesItsParentsPathsAndTraceFileAndForwardsItsLines() throws Exception
	{
		String aPlatform=RootPlatformManager.createPlatform(folder.getRoot(), "Parent", "[trace]", "level=3");
		RootPlatformManager aParent=new RootPlatformManager("Parent", aPlatform);
		RecordingLogger aListener=new RecordingLogger();
		aParent.registerListener(aListener);
		// A child built on a parent is named "Parent.child", the dotted join of both names.
		RootPlatformManager aChild=new RootPlatformManager("child", aParent);
		assertEquals("Parent.child", aChild.getName());
		// These are the same objects, not equal copies, so the child writes into the parent's
		// trace file.
		assertSame(aParent.getIniFile(), aChild.getIniFile());
		assertSame(aParent.getTraceFile(), aChild.getTraceFile());
		assertEquals(aParent.getPlatformLogs(), aChild.getPlatformLogs());
		assertEquals(3, aChild.getLogLevel());
		aChild.start();
		aChild.warning("from child");
		aChild.stop();
		aParent.info("after child");
		// Listener calls may arrive on another thread, so the test waits for the last line before
		// stopping the parent.
		assertTrue(aListener.awaitLine("INFO after child"));
		aParent.stop();

		assertTrue(aListener.lineList.contains("WARNING from child"));
		List<String> aTrace=RootPlatformManager.readTrace(aPlatform);
		// There are two stop lines under [Parent]: the child traces under its parent's name, and
		// then the parent traces its own stop.
		assertEquals(2, RootPlatformManager.linesWith(aTrace, "[3] [Parent] Stopping successfull in ").size());
		assertEquals(Arrays.asList("[2] [Parent] from child"), RootPlatformManager.linesWith(aTrace, "from child"));
		assertEquals(Arrays.asList("[3] [Parent] after child"), RootPlatformManager.linesWith(aTrace, "after child"));
		// Stopping the child removes its class-and-name entry, and the trace reports the entry by
		// its full class name and dotted name.
		assertEquals(1, RootPlatformManager.linesWith(aTrace, "PlatformManager(" + RootPlatformManager.class.getName() + "(Parent.child)) instantiation has been removed.").size());
	}

	@Test
	public void emptyPlatformManagerRunsOnStandardOutputAndLeavesNoFiles() throws Exception
	{
		PrintStream anOut=System.out;
		ByteArrayOutputStream aBuffer=new ByteArrayOutputStream();
		System.setOut(new PrintStream(aBuffer, true, "UTF-8"));
		EmptyPlatformManagerImpl aManager;
		try
		{
			// The manager is built inside the try so that anything it prints while being
			// constructed is captured as well.
			aManager=new EmptyPlatformManagerImpl();
			aManager.start();
			aManager.warning("on screen");
			aManager.stop();
		}
		finally
		{
			System.setOut(anOut);
		}
		String anOutput=aBuffer.toString("UTF-8");
		assertTrue(anOutput.contains("(INFO)Starting successfull"));
		assertTrue(anOutput.contains("(WARNING)on screen"));
		assertTrue(anOutput.contains("(INFO)Stopping successfull"));
		assertNull(aManager.getPlatformLogs());
		// No "empty" folder appears in the working directory, because this manager keeps no log
		// folder.
		assertFalse(new File("empty").exists());
	}
}
