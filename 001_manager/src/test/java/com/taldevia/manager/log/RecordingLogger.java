package com.taldevia.manager.log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records each line it is given as logger or as listener, as "LEVEL text".
 */
public class RecordingLogger extends EmptyLoggerImpl implements ILoggerManager.IloggerListener
{
	public final List<String> lineList=Collections.synchronizedList(new ArrayList<String>());

	public void debug(String aText)
	{
		lineList.add("DEBUG " + aText);
	}

	public void error(String aText)
	{
		lineList.add("ERROR " + aText);
	}

	public void info(String aText)
	{
		lineList.add("INFO " + aText);
	}

	public void warning(String aText)
	{
		lineList.add("WARNING " + aText);
	}

	public void onDebug(String aText)
	{
		debug(aText);
	}

	public void onError(String aText)
	{
		error(aText);
	}

	public void onError(Throwable t)
	{
		error(t.getMessage());
	}

	public void onInfo(String aText)
	{
		info(aText);
	}

	public void onWarning(String aText)
	{
		warning(aText);
	}

	/**
	 * Waits up to 5 seconds for a line starting with aStart, told from another thread.
	 */
	public boolean awaitLine(String aStart) throws InterruptedException
	{
		for (int i=0; i<100; i++)
		{
			synchronized (lineList)
			{
				for (String aLine : lineList)
				{
					if (aLine.startsWith(aStart))
					{
						return true;
					}
				}
			}
			Thread.sleep(50);
		}
		return false;
	}
}
