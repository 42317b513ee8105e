package com.taldevia.trace;

import com.taldevia.util.date.DateUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * One log file, trace.log, in a directory. Nothing is created before the first line is written,
 * and a line written after closeLogFile() opens the file again for appending.
 */
public class TraceFile
{
	public static final String FILE_NAME="trace.log";

	private final int maxLevel;
	private final File logFile;
	private PrintWriter writer=null;

	public TraceFile(int aMaxLevel, String aLogDirectory)
	{
		maxLevel=aMaxLevel;
		logFile=new File(aLogDirectory, FILE_NAME);
	}

	public int getMaxlevel()
	{
		return maxLevel;
	}

	/**
	 * Writes one line: date, level, name and text. A failure to write is reported on standard
	 * error.
	 */
	public synchronized void add(String aName, int aLevel, String aText)
	{
		try
		{
			if (writer==null)
			{
				logFile.getParentFile().mkdirs();
				writer=new PrintWriter(new FileWriter(logFile, StandardCharsets.UTF_8, true), true);
			}
			writer.println(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss.SSS") + " [" + aLevel + "] [" + aName + "] " + aText);
		}
		catch (IOException e)
		{
			System.err.println("Unable to write to " + logFile + ": " + e.getMessage());
		}
	}

	public synchronized void closeLogFile()
	{
		if (writer!=null)
		{
			writer.close();
			writer=null;
		}
	}
}
