/*
 * Tests a named sub logger over a recording parent and over a real platform manager. Each level
 * call reaches the parent as one line prefixed with the name in brackets. An empty name falls back
 * to the subclass's simple name, and the enabled levels come from the parent's configured level.
 */
package com.taldevia.manager.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldevia.manager.platform.RootPlatformManager;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Part 002's SubLoggerManagerImpl, which stands over 001's on this module's class path.
 */
public class SubLoggerManagerImplTest
{
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	/**
	 * Its simple name, CacheLogger, is what the empty-name case shows in brackets.
	 */
	private static class CacheLogger extends SubLoggerManagerImpl
	{
		CacheLogger(ILoggerManager aParentManager, String aName)
		{
			super(aParentManager, aName);
		}
	}

	@Test
	public void prefixesItsNameAndTakesItsParentsLevels() throws Exception
	{
		assertTrue(SubLoggerManagerImpl.class.getProtectionDomain().getCodeSource().getLocation().getPath().contains("002_manager"));
		RecordingLogger aRecorder=new RecordingLogger();
		CacheLogger aLogger=new CacheLogger(aRecorder, "cache");
		aLogger.debug("d");
		aLogger.info("i");
		aLogger.warning("w");
		aLogger.error("e");
		// The throwable form carries no name prefix and only the exception's message, giving ERROR
		// t.
		aLogger.error(new Exception("t"), false);
		new CacheLogger(aRecorder, "").info("unnamed");
		assertEquals(Arrays.asList("DEBUG [cache] d", "INFO [cache] i", "WARNING [cache] w", "ERROR [cache] e", "ERROR t", "INFO [CacheLogger] unnamed"),
			aRecorder.lineList);

		// Level 3 here enables error, warning and info but not debug, so the expected array is
		// true, true, true, false.
		RootPlatformManager aParent=new RootPlatformManager("Parent", RootPlatformManager.createPlatform(folder.getRoot(), "Parent", "[trace]", "level=3"));
		aParent.stop();
		CacheLogger aLevelLogger=new CacheLogger(aParent, null);
		assertArrayEquals(new boolean[] {true, true, true, false},
			new boolean[] {aLevelLogger.isErrorEnabled(), aLevelLogger.isWarningEnabled(), aLevelLogger.isInfoEnabled(), aLevelLogger.isDebugEnabled()});
	}
}
