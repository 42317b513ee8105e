/*
 * Tests three logger implementations: EmptyLoggerImpl writing dated, level-tagged lines to
 * standard output; SubLoggerManagerImpl adding a name prefix and taking its enabled levels from a
 * parent; and LoggerProcessListenerImpl sending a process's output to info and its errors to
 * error. Output is captured by swapping System.out, by reading a platform's trace file, or through
 * a RecordingLogger.
 */
package com.taldevia.manager.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldevia.manager.platform.RootPlatformManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoggerTest
{
	@Rule
	public TemporaryFolder folder=new TemporaryFolder();

	/**
	 * A named subclass, so that a sub logger built without a name shows its simple class name,
	 * CacheLogger, as its prefix.
	 */
	private static class CacheLogger extends SubLoggerManagerImpl
	{
		CacheLogger(ILoggerManager aParentManager)
		{
			super(aParentManager);
		}
	}

	@Test
	public void emptyLoggerPrintsDatedLinesOnStandardOutput() throws Exception
	{
		PrintStream anOut=System.out;
		ByteArrayOutputStream aBuffer=new ByteArrayOutputStream();
		// The stream is replaced before the logger is built and restored in finally, so a failed
		// test does not leave System.out pointing at the buffer.
		System.setOut(new PrintStream(aBuffer, true, "UTF-8"));
		try
		{
			EmptyLoggerImpl aLogger=new EmptyLoggerImpl(LoggerTest.class);
			aLogger.info("hello");
			aLogger.error(new Exception("bad"), false);
			aLogger.warning("careful");
			aLogger.debug("detail");
		}
		finally
		{
			System.setOut(anOut);
		}
		String[] aLineList=aBuffer.toString("UTF-8").split("\\R");
		// Each line starts with a date and a time to the millisecond, in the form yyyy-MM-dd
		// HH:mm:ss.SSS, followed by a space.
		String aDate="\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} ";
		assertEquals(4, aLineList.length);
		assertTrue(aLineList[0].matches(aDate + "\\[INFO\\]hello"));
		// An error logged from an exception prints only the exception's message.
		assertTrue(aLineList[1].matches(aDate + "\\[ERROR\\]bad"));
		assertTrue(aLineList[2].matches(aDate + "\\[WARNING\\]careful"));
		assertTrue(aLineList[3].matches(aDate + "\\[DEBUG\\]detail"));
	}

	@Test
	public void subLoggerPrefixesItsNameAndTakesItsParentsLevels() throws Exception
	{
		String aPlatform=RootPlatformManager.createPlatform(folder.getRoot(), "Parent", "[trace]", "level=2");
		RootPlatformManager aParent=new RootPlatformManager("Parent", aPlatform);
		try
		{
			// An anonymous subclass given the name "cache"; the trace shows that name after the
			// parent's.
			SubLoggerManagerImpl aLogger=new SubLoggerManagerImpl(aParent, "cache")
			{
			};
			// The parent's trace level 2 enables only error and warning, so the info line
			// "dropped" never reaches the trace.
			assertArrayEquals(new boolean[] {true, true, false, false},
				new boolean[] {aLogger.isErrorEnabled(), aLogger.isWarningEnabled(), aLogger.isInfoEnabled(), aLogger.isDebugEnabled()});
			aLogger.warning("kept");
			aLogger.info("dropped");
			new CacheLogger(aParent).error("unnamed");

			RecordingLogger aRecorder=new RecordingLogger();
			SubLoggerManagerImpl aRecordedLogger=new CacheLogger(aRecorder);
			aRecordedLogger.debug("d");
			aRecordedLogger.error(new Exception("e"), false);
			// Through a RecordingLogger parent, the debug line keeps its CacheLogger prefix, while
			// the error line carries the bare exception message with no prefix.
			assertEquals(Arrays.asList("DEBUG [CacheLogger] d", "ERROR e"), aRecorder.lineList);
		}
		finally
		{
			aParent.stop();
		}
		String aTrace=String.join("\n", RootPlatformManager.readTrace(aPlatform));
		// Trace lines show the level as a number (warning 2, error 1), then the parent's name,
		// then the sub logger's name.
		assertTrue(aTrace.contains("[2] [Parent] [cache] kept"));
		assertTrue(aTrace.contains("[1] [Parent] [CacheLogger] unnamed"));
		assertFalse(aTrace.contains("dropped"));
	}

	@Test
	public void processListenerSendsInputToInfoAndErrorsToError()
	{
		RecordingLogger aLogger=new RecordingLogger();
		LoggerProcessListenerImpl aListener=new LoggerProcessListenerImpl(aLogger);
		aListener.processInput("compiled");
		aListener.processError("warning: unchecked");
		assertEquals(Arrays.asList("INFO compiled", "ERROR warning: unchecked"), aLogger.lineList);
	}
}
