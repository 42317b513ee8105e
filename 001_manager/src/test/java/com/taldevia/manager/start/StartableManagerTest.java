/*
 * Tests the StartableManagerImpl lifecycle through RootPlatformManager. Start and stop are
 * expected to trace their duration and memory. A failing specificStart is wrapped, traced, and
 * leaves the manager stopped. A failing specificStop is traced, and until a later stop succeeds,
 * check() reports the instance as still started.
 */
package com.taldevia.manager.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldevia.manager.platform.RootPlatformManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartableManagerTest
{
	/**
	 * Matches the tail of the start and stop trace lines: a time in hh:mm:ss.SSS with an optional
	 * space, then memory as a signed number with one decimal and an optional K, M, G or T before
	 * B.
	 */
	private static final String TIMING=" successfull in \\d\\d:\\d\\d:\\d\\d\\.\\d{3} ?, using -?\\d+\\.\\d [KMGT]?B";

	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	/**
	 * The ".*" prefix means the regex only has to match the end of a line, which skips the date
	 * and level at its start.
	 */
	private static boolean hasLine(List<String> aLineList, String aRegex)
	{
		for (String aLine : aLineList)
		{
			if (aLine.matches(".*" + aRegex))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void startAndStopLogTheirTimeAndMemory() throws Exception
	{
		String aPlatform=RootPlatformManager.createPlatform(folder.getRoot(), "Life", "[trace]", "level=3");
		RootPlatformManager aManager=new RootPlatformManager("Life", aPlatform);
		aManager.start();
		assertTrue(aManager.isStarted());
		aManager.stop();
		assertFalse(aManager.isStarted());
		// After the stop, check() returns normally; the last test shows it throwing while an
		// instance is still started.
		StartableManagerImpl.check();

		List<String> aTrace=RootPlatformManager.readTrace(aPlatform);
		assertTrue(hasLine(aTrace, "\\[Life\\] Starting" + TIMING));
		assertTrue(hasLine(aTrace, "\\[Life\\] Stopping" + TIMING));
		// The property manager created by the platform starts and stops together with it and
		// traces under its class name.
		assertTrue(hasLine(aTrace, "\\[Life\\] \\[ConfigurationPropertyManagerImpl\\] Starting" + TIMING));
		assertTrue(hasLine(aTrace, "\\[Life\\] \\[ConfigurationPropertyManagerImpl\\] Stopping" + TIMING));
	}

	@Test
	public void failedStartIsWrappedAndLoggedAndTheManagerStaysStopped() throws Exception
	{
		String aPlatform=RootPlatformManager.createPlatform(folder.getRoot(), "Failing", "[trace]", "level=1");
		RootPlatformManager aManager=new RootPlatformManager("Failing", aPlatform)
		{
			@Override
			protected void specificStart() throws Exception
			{
				throw new IllegalStateException("no network");
			}
		};
		try
		{
			aManager.start();
			fail();
		}
		catch (Exception e)
		{
			// The start failure is wrapped in an exception whose message is "<name> Starting
			// failed!", with the thrown exception as its cause.
			assertEquals("Failing Starting failed!", e.getMessage());
			assertEquals("no network", e.getCause().getMessage());
		}
		assertFalse(aManager.isStarted());
		// The manager is still stopped after its failed start, so a later manager with the same
		// class and name is not refused.
		aManager.stop();

		List<String> aTrace=RootPlatformManager.readTrace(aPlatform);
		assertTrue(hasLine(aTrace, "\\[1\\] \\[Failing\\] java.lang.Exception: Failing Starting failed!"));
		assertTrue(hasLine(aTrace, "\\[1\\] \\[Failing\\] Caused by: java.lang.IllegalStateException: no network"));
	}

	@Test
	public void failedStopIsLoggedAndCheckNamesTheInstanceNotStopped() throws Exception
	{
		String aPlatform=RootPlatformManager.createPlatform(folder.getRoot(), "Stuck", "[trace]", "level=1");
		RootPlatformManager aManager=new RootPlatformManager("Stuck", aPlatform)
		{
			// Only the first stop fails, so the second one can succeed and check() can pass at the
			// end.
			private boolean stopFailed=false;

			@Override
			protected void specificStop() throws Exception
			{
				if (!stopFailed)
				{
					stopFailed=true;
					throw new IllegalStateException();
				}
				super.specificStop();
			}
		};
		aManager.start();
		try
		{
			// Unlike start, a failing stop rethrows the original exception without wrapping it,
			// after tracing it.
			aManager.stop();
			fail();
		}
		catch (IllegalStateException e)
		{
			assertTrue(hasLine(RootPlatformManager.readTrace(aPlatform), "\\[1\\] \\[Stuck\\] Stopping failed:IllegalStateException"));
		}
		try
		{
			StartableManagerImpl.check();
			fail();
		}
		catch (Exception e)
		{
			// While the failed stop leaves the instance started, check() names its class in the
			// message.
			assertEquals("Startable instance of " + aManager.getClass().getName() + " has not been stopped!!!", e.getMessage());
		}
		aManager.stop();
		StartableManagerImpl.check();
	}
}
