/*
 * Tests ApplicationMonitoring, which logs memory, disk and thread lines and adds an error when
 * disk use passes a limit. It also tests the thread that repeats the monitoring until it is
 * interrupted. Results are read from a RecordingLogger; the thread test waits on it with
 * awaitLine.
 */
package com.taldevia.manager.platform.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldevia.manager.log.RecordingLogger;
import com.taldevia.util.monitoring.space.SpaceMonitoring;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApplicationMonitoringTest
{
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	@Test
	public void monitorLogsMemoryDiskAndThreadsAndAlertsOnlyAtAPassedLimit() throws Exception
	{
		RecordingLogger aLogger=new RecordingLogger();
		String aDirectory=folder.getRoot().getPath() + "/not/yet";
		// The limit is the temporary folder's current disk use in percent, truncated and at least
		// 1, so use is not below it and the alert is expected; the directory does not exist yet
		// but is still reported.
		int aLimit=Math.max(1, (int) new SpaceMonitoring(folder.getRoot()).getUsedAsPercent());
		new ApplicationMonitoring(aLogger, aDirectory, 0, aLimit).monitor();

		assertEquals(4, aLogger.lineList.size());
		assertTrue(aLogger.lineList.get(0).startsWith("INFO Memory used "));
		assertTrue(aLogger.lineList.get(1).startsWith("INFO Disk of " + aDirectory + ": used "));
		// The alert repeats the disk line without its "INFO " prefix, which is the five characters
		// cut off by substring(5).
		assertEquals("ERROR DISK USAGE ALERT UP THAN " + aLimit + "%: " + aLogger.lineList.get(1).substring(5), aLogger.lineList.get(2));
		assertTrue(aLogger.lineList.get(3).startsWith("INFO Threads live "));

		aLogger.lineList.clear();
		// The constructor with only a logger and a directory raises no alert here, which leaves
		// three lines.
		new ApplicationMonitoring(aLogger, aDirectory).monitor();
		assertEquals(3, aLogger.lineList.size());
		assertFalse(String.join("\n", aLogger.lineList).contains("ALERT"));
	}

	@Test
	public void monitoringThreadRepeatsUntilInterrupted() throws Exception
	{
		RecordingLogger aLogger=new RecordingLogger();
		ApplicationMonitoringThread aThread=new ApplicationMonitoringThread(new ApplicationMonitoring(aLogger, folder.getRoot().getPath()));
		aThread.start();
		assertTrue(aLogger.awaitLine("INFO Threads live"));
		// Interrupting ends the repeat loop; join waits up to 5 seconds for the thread to finish
		// before checking that it is no longer alive.
		aThread.interrupt();
		aThread.join(5000);
		assertFalse(aThread.isAlive());
	}
}
