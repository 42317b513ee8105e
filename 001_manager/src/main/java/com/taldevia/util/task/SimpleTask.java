package com.taldevia.util.task;

/**
 * Runs a SimpleTaskProcessor. An exception is printed and does not end the thread running the task.
 */
public class SimpleTask implements Runnable
{
	private final SimpleTaskProcessor processor;

	public SimpleTask(SimpleTaskProcessor aProcessor)
	{
		processor=aProcessor;
	}

	@Override
	public void run()
	{
		try
		{
			processor.process();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
